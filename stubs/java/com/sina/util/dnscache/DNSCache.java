/*
 * Stand-in for Sina's DNSCache (com.sina.util.dnscache.DNSCache), which no registry serves.
 * Written from the app's calls.
 */
package com.sina.util.dnscache;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Resolves the app's domains ahead of use, on a background thread, and keeps their addresses.
 */
public class DNSCache {

    private static DNSCache sInstance;

    private final Map<String, InetAddress[]> mAddresses = new ConcurrentHashMap<String, InetAddress[]>();

    private DNSCache() {
    }

    public static synchronized void Init(Context context) {
        if (sInstance == null) {
            sInstance = new DNSCache();
        }
    }

    public static synchronized DNSCache getInstance() {
        if (sInstance == null) {
            sInstance = new DNSCache();
        }
        return sInstance;
    }

    /** Resolves each domain in the background; a domain that does not resolve is left out. */
    public void preLoadDomains(final String[] domains) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (String domain : domains) {
                    try {
                        mAddresses.put(domain, InetAddress.getAllByName(domain));
                    } catch (UnknownHostException e) {
                        mAddresses.remove(domain);
                    }
                }
            }
        }, "DNSCache");
        thread.setDaemon(true);
        thread.start();
    }
}
