/*
 * Keeps a process-wide pool meant to hold one live Connection to the chat socket server, and
 * routes all socket traffic through it. createConnection fills the pool when no usable connection
 * remains and then sends the login packet; sendReplyMsg, sendHeartData, getMsg and closeSocket
 * each fetch the current connection through getEnableConnect, which prunes dead entries first.
 * getHeartHeat shows the packet framing: a four-byte big-endian total length, a four-byte magic
 * value, a four-byte message id, then the protobuf body.
 */
package com.sylalin.ams.socket;

import android.content.Context;
import android.text.TextUtils;

import com.sylalin.app.data.chatRoom.SocketMsgInfo;
import com.sylalin.app.model.Setting;
import com.sylalin.app.push.PsPushUserData;
import com.sylalin.app.server.MessagePingService;
import com.sylalin.app.utils.MessageUtils;
import com.sylalin.app.utils.log.StatisticsUtils;
import com.sylalin.app.utils.system.VersionUtils;

import database.User;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeoutException;

public class ConnectionManager {
	/**
	 * A synchronized set makes each size, add and remove atomic on its own; check-then-act
	 * sequences rely on the static synchronized methods that wrap them.
	 */
	private static Set<Connection> pool = Collections
			.synchronizedSet(new HashSet<Connection>());

	/**公共通道协议*/
	public static final int TYPE_UNREAD_MESSAGE_REQ_PKG = 2;
	public static final int TYPE_EVENT_NOTIFICATION_REQ_PKG    = 7;
	public static final int TYPE_EVENT_NOTIFICATION_REQ_PKG2   = 9;
	public static final int TYPE_EVENT_SYSTEM_MSG				//系统消息
			= 19;
	public static final int TYPE_HEARTBEAT_REQ_PKG             = 16;
	
	/**系统消息协议*/
	public static final int TYPE_MESSAGE_PRIVATE_MESSAGE       = 4 ;
	public static final int TYPE_MESSAGE_SYSTEM_MESSAGE        = 5 ;
	public static final int TYPE_MESSAGE_CLASS_ADD_MEMBER      = 6 ;
	public static final int TYPE_MESSAGE_OPEN_CLASS            = 8 ; //有新的课程开放
	public static final int TYPE_MESSAGE_GROUP_REPORT          = 10;
	public static final int TYPE_MESSAGE_PURCHASE_CLASS        = 11;
	public static final int TYPE_MESSAGE_UDOU                  = 17;
	public static final int TYPE_MESSAGE_MEMBER_ADD_CLASS      = 7;   //新增用户
	public static final int TYPE_MESSAGE_SILENCE   			  = 19;  
	/**课程开始通知*/
	public static final int TYPE_MESSAGE_INTELLIGENT_START_COURSE  = 20;
	public static final int TYPE_MESSAGE_GROUP_USER_HIDEN  = 23;
	
	public static final int TYPE_MESSAGE_COMMENT_DAKA   		 = 1;
	public static final int TYPE_MESSAGE_SET_CALORIE            = 2;    //设置卡路里
	public static final int TYPE_MESSAGE_MESSAGE                = 3;
	public static final int TYPE_MESSAGE_SPORT_DAKA    		 =  9;    //运动相关推送
	public static final int TYPE_MESSAGE_WEIGHT_DAKA           = 15;    //体重打卡
	public static final int TYPE_MESSAGE_DELETE          		 = 12;    //消息删除推送

	public static final String SOCKET_SERVER = "chat-socket.example";
	public static final int SOCKET_PORT = 3601;
	/**
	 * Wall-clock milliseconds of the latest sendHeartData call, recorded even when no connection
	 * exists to send on.
	 */
	public static long mLastHeartTrackTimes = 0;
	/**
	 * 创建连接
	 */
	public synchronized static void createConnection(Context context)
			throws TimeoutException, IOException {
		// A new connection is opened when the pool is empty, or when getEnableConnect has purged
		// every dead entry and returned null; a live pooled connection is reused as it is.
		if (pool.size() == 0) {
			Connection c = new Connection(context, SOCKET_SERVER, SOCKET_PORT);
			pool.add(c);

		} else {
			Connection c = getEnableConnect();
			if (c == null) {
				c = new Connection(context, SOCKET_SERVER, SOCKET_PORT);
				pool.add(c);
			}
		}

		// The login packet goes out on every call, including when an existing connection was
		// reused.
		sendCreatSocket(context);
	}

	public synchronized static void sendCreatSocket(Context context)
			throws TimeoutException, IOException {
		// The identifier appended after the app version is the MAC address when it is non-empty,
		// otherwise the device id.
		User userInfo = PsPushUserData.getUser();
		String type = "";
		if(!TextUtils.isEmpty(Setting.getInstance().getMAC())){
			type = Setting.getInstance().getMAC();
		}else{
			type = Setting.getInstance().getDeviceId();
		}
		// Nothing is sent without a user id; the id must parse as an int, or Integer.valueOf
		// throws NumberFormatException. The second argument is the version, a space, then the
		// identifier.
		if (!TextUtils.isEmpty(userInfo.getUserId())) {
			Connection con = getEnableConnect();
			if (con != null) {
				con.send(MessageUtils.getConnectSocketPostByte(Integer
						.valueOf(userInfo.getUserId()), VersionUtils
						.getVersion(context) + " "+type));
			}
		}
	}

	/**
	 * Returns the first pooled connection that is still open, or null when the pool is empty. A
	 * dead first entry is removed and closed, with any close error only printed, and the method
	 * recurses on the smaller pool, so each lookup also prunes dead connections. A pool of more
	 * than one entry is logged.
	 */
	private static synchronized Connection getEnableConnect() {
		if (pool.size() > 1) {
			StatisticsUtils
					.recordLog("ConnectPool.size() > 1;  size: " + pool.size());
		}
		if (pool.size() == 0) {
			return null;
		} else {
			Connection con = null;
			con = pool.iterator().next();
			if (!con.isConnected()) {
				pool.remove(con);
				try {
					con.close("关闭多余未连接socket");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				con = getEnableConnect();
			}
			return con;
		}
	}
	
	public static void sendReplyMsg(int id) throws TimeoutException, IOException{
		Connection con = getEnableConnect();
		if (con != null) {
			con.send(MessageUtils.getReplyMsgData(id));
		}
	}

	/**
	 * 发送心跳包
	 * @throws Exception 
	 */
	public static void sendHeartData() throws Exception{
		// The timestamp is set before the connection lookup, so it changes even when nothing is
		// sent.
		mLastHeartTrackTimes = System.currentTimeMillis();
		Connection con = getEnableConnect();
		if (con != null) {
			con.send(getHeartHeat());
		}
	}
	
	public static boolean isConnected() {
		Connection con = getEnableConnect();
		if (con == null) {
			return false;
		}else {
			return con.isConnected();
		}
	}

	/**
	 * getEnableConnect only returns a connection that was open at lookup; it is closed if still
	 * connected and then removed. If close throws, it is removed anyway so the pool never keeps
	 * it.
	 */
	public static synchronized void closeSocket(String reason) {
		Connection con = getEnableConnect();
		try {
			if(con != null){
				if (con.isConnected()) {
					con.close(reason);
				}
				pool.remove(con);
				con = null;
			}
		} catch (IOException e) {
			pool.remove(con);
			e.printStackTrace();
		}
	}

	public static void getMsg(MessagePingService.ParserSocketMsgListener lis) throws IOException {
		Connection con = getEnableConnect();
		if(con != null && con.isConnected()){
			con.getMsg(lis);
		}
	}
	
	/**
	 * Example: if the body serialized to 2 bytes, the total is 14, so the packet starts 00 00 00
	 * 0E; the added 12 counts the three four-byte header fields.
	 */
	public static byte[] getHeartHeat(){
		byte[] headerTypeByte =null;
		SocketMsgInfo.HEARTBEAT_REQ_PKG pkg = SocketMsgInfo.HEARTBEAT_REQ_PKG.newBuilder().setCount(0).build();// 正文数据
		byte[] pkgByte = pkg.toByteArray();
		Integer totalByteSize= pkgByte.length + 12;
		byte[] totalByte = intToBytes2(totalByteSize);
		// hexStringToBytes discards its first converted byte, so the "0x" prefix is dropped and
		// the remaining eight hex digits become the four magic bytes.
		byte [] magicByte = hexStringToBytes("0x98765432");
		// The message id is written big-endian like the length, giving 00 00 00 0F.
		byte[] msgidByte =  intToBytes2(15);
		headerTypeByte =new byte[totalByte.length + magicByte.length + msgidByte.length+ pkgByte.length];
		System.arraycopy(totalByte, 0, headerTypeByte, 0, totalByte.length);
		System.arraycopy(magicByte, 0, headerTypeByte, totalByte.length, magicByte.length);
		System.arraycopy(msgidByte, 0, headerTypeByte, totalByte.length + magicByte.length, msgidByte.length);
		System.arraycopy(pkgByte, 0,headerTypeByte, totalByte.length + magicByte.length + msgidByte.length,
				pkgByte.length);
		return headerTypeByte;
	}
	
	/**
	 * Big-endian: the most significant byte comes first, e.g. 15 gives {0,0,0,15} and 258 gives
	 * {0,0,1,2}.
	 */
	public static byte[] intToBytes2(int n) {   
	    byte[] bs = new byte[4]; 
	    for (int i = 0; i < 4; i++) { 
            bs[i] = (byte) (n >> (24 - i * 8)); 
	    } 
	    return bs; 
	} 
	/**
	 * Inverse of intToBytes2, reading only the first four bytes big-endian; masking with 0xff
	 * stops negative bytes from sign-extending over the bits already shifted in. The array needs
	 * at least four bytes.
	 */
	public static int bytes2Int(byte[] byteNum) {    
	    int num = 0;    
	    for (int ix = 0; ix < 4; ++ix) {    
	        num <<= 8;    
	        num |= (byteNum[ix] & 0xff);    
	    }    
	    return num;    
	}
	/** 
	 * 将hex字符串转换成字节数组 
	 */  
	public static byte[] hexStringToBytes(String hexString) {  
	    if (hexString == null || hexString.equals("")) {  
	        return null;  
	    }  
	    hexString = hexString.toUpperCase(Locale.US);  
	    // Each pair of characters becomes one byte, so a trailing odd character is ignored.
	    int length = hexString.length() / 2;  
	    char[] hexChars = hexString.toCharArray();  
	    byte[] d = new byte[length];  
	    for (int i = 0; i < length; i++) {  
	        int pos = i * 2;  
	        d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));  
	    }  
	    // Only bytes 1 to 4 are returned, so the input needs at least ten characters or arraycopy
	    // throws; with "0x98765432" the pair "0X" becomes byte 0 and is discarded.
	    byte[] re = new byte[4];
	    System.arraycopy(d, 1, re, 0, 4);
	    return re;  
	}  
	/**
	 * Gives the digit value of an upper-case hex character, and -1 for any other character because
	 * indexOf finds no match.
	 */
	private static byte charToByte(char c) {  
	    return (byte) "0123456789ABCDEF".indexOf(c);  
	}  
	
}
