package com.sylalin.app.event;

/**
 * Posted when the coupons changed, so the store recomputes which products carry one.
 */
public class CouponEvent {
}
