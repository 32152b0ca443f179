/*
 * Bridges an app and a bound BluetoothService. The constructor binds the service and registers a
 * receiver. Public methods write command strings to the device. The receiver splits each incoming
 * reply into space-separated hex tokens and dispatches it, by its first or second token, to a
 * private handler. Handlers decode fields, build User or TestDataInfo objects and notify every
 * registered BluetoothOprationCallback. Height and age stored by the selectUserScale overloads are
 * read when later D0 or D1 packets arrive, then reset to zero, and listUser and listDataInfo
 * collect replies that span several packets.
 */
package com.raldenex.ryfibluetoothlibrary;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.raldenex.ryfibluetoothlibrary.entity.TestDataInfo;
import com.raldenex.ryfibluetoothlibrary.entity.User;
import com.raldenex.ryfibluetoothlibrary.listener.BluetoothOprationCallback;
import com.raldenex.ryfibluetoothlibrary.receiver.RyfitBroadcastReceiver;
import com.raldenex.ryfibluetoothlibrary.service.BluetoothService;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BluetoothOpration {
	private final static String TAG = BluetoothOpration.class.getSimpleName();
	/**
	 * Set to true only after the service's initialize() succeeds; connect() silently does nothing
	 * until then.
	 */
	private boolean isInitSuccess = false;
	private BluetoothService bluetoothService;
	private Context context;
	private BluetoothDevice device;
	/**
	 * Holds the last D0 or B5 payload handled, so an identical packet that arrives again is
	 * skipped rather than processed twice.
	 */
	private String lastData = "";
	private List<BluetoothOprationCallback> BOcallbackList;
	// 数据条
	private List<User> listUser = new ArrayList<User>();
	/**
	 * Replaced with a fresh list by each C1 history query; each completed D1 record is appended to
	 * it.
	 */
	private List<TestDataInfo> listDataInfo;
	/**
	 * One measurement record is spread over two packets: the first creates this object and the
	 * second fills in the rest, so the second must follow the first.
	 */
	private TestDataInfo datainfo;
	private DecimalFormat df;
	/**
	 * Set by the four-argument selectUserScale and read by setD0 for BMI and the index; zero means
	 * not set.
	 */
	private int scaleAge = 0, scaleHeight = 0;
	/**
	 * Set by the three-argument selectUserScale and read by setD1 while history records arrive;
	 * zero means not set.
	 */
	private int histroyAge = 0, histroyHeight = 0;

	public BluetoothOpration(Context context) {
		this.context = context;
		BOcallbackList = new ArrayList<BluetoothOprationCallback>();
		// Locale.US keeps the decimal separator a dot, which matters because the BMI string is
		// later read back with Double.parseDouble; "#.#" keeps one decimal, so 22.857 becomes
		// "22.9".
		df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
		Intent bindServiceIntent = new Intent(context, BluetoothService.class);
		// The service is bound asynchronously, so bluetoothService stays null until
		// onServiceConnected runs.
		this.context.bindService(bindServiceIntent, serviceConnection,
				Context.BIND_AUTO_CREATE);
		// Registered here and unregistered in onDestroy, which must be called to release both the
		// receiver and the binding.
		this.context.registerReceiver(receiver, makeGattUpdateIntentFilter());
	}

	RyfitBroadcastReceiver receiver = new RyfitBroadcastReceiver(
			new RyfitBroadcastReceiver.BluetoothListening() {

				@Override
				public void actionGattServicesDiscovered(Context context,
						Intent intent) {

				}

				@Override
				public void actionGattDisconnected(Context context,
						Intent intent) {
					Log.e(TAG, "断开蓝牙连接");
					for (BluetoothOprationCallback BOcallback : BOcallbackList) {
						BOcallback.onDisconnected(context, intent);
					}
				}

				@Override
				public void actionGattConnected(Context context, Intent intent) {

				}

				@Override
				public void actionDataAvailable(Context context, Intent intent) {
					// The payload is a space-separated string of hex tokens, for example "D2 01 02
					// BC".
					String data = intent.getStringExtra("com.raldenex.ryfibluetoothlibrary.le.EXTRA_DATA");
					if (data != null) {
						String[] das = data.split(" ");
						// A bare "F8", or "F8" with one more token, asks for a time sync and is
						// checked before any other code.
						if ((data.trim()).equals("F8") || (das.length == 2 && das[0].equals("F8"))) {
							setF8();
						} else if (das.length >= 2) {
							// The pair "FB F8" is reported to listeners as a successful
							// connection.
							if (das[0].equals("FB") && das[1].equals("F8")) {
								for (BluetoothOprationCallback BOcallback : BOcallbackList) {
									BOcallback.onConnectSuccess(context, intent);
								}
							} else if (das[0].equals("D2")) {
								setD2(das);
							} else if (das[0].equals("D0") && !lastData.equals(data)) {
								lastData = data;
								setD0(das);
							} else if (das[0].equals("FB") && das[1].equals("A5")) {
								// "FB A5" with status 1 reports an empty user list in answer to
								// selectAllUser.
								if(Integer.parseInt(das[2],16)==1){
									listUser.clear();
									for (BluetoothOprationCallback BOcallback : BOcallbackList) {
										BOcallback.onSelectAllUser(context,intent, listUser);
									}
								}
							} else if (das[0].equals("B5") && !lastData.equals(data)) {
								// Each B5 packet adds one user and is acknowledged with "FAB5"
								// plus its second and third tokens; when those two tokens match,
								// for example "B5 03 03", the collected list is delivered.
								lastData = data;
								setUserData(das);
								bluetoothService.WriteValue("FAB5" + das[1]
										+ das[2]);
								if (das[1].equals(das[2])) {
									for (BluetoothOprationCallback BOcallback : BOcallbackList) {
										BOcallback.onSelectAllUser(context,
												intent, listUser);
									}
								}
							} else if (das[1].equals("A1")) {
								setA1(das);
							} else if (das[1].equals("C1")) {
								setC1(das);
							} else if(das[0].equals("D1")){
								setD1(das);
							}else if (das[1].equals("C2")) {
								setC2(das);
							} else if (das[1].equals("A2")) {
								setA2(das);
							} else if (das[1].equals("A3")) {
								setA3(das);
							} else if (das[1].equals("A0")) {
								setA0(das);
							}
							// This chain is evaluated independently of the one above, so a packet
							// can be handled by both if its tokens match a branch in each.
							if (das[1].equals("A4")) {
								setA4(das);
							} else if (das[1].equals("C0")) {
								setC0(das);
							} else if (das[1].equals("E1")) {
								setE1(das);
							} else if (das[1].equals("E2")) {
								setE2(das);
							} else if (das[1].equals("E4")) {
								setE4(das);
							} else if (das[1].equals("E3")) {
								setE3(das);
							} else if (das[1].equals("E5")) {
								setE5(das);
							}
						}
					}
				}
			});

	ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Cleared so that the null checks in selectAllUser, disconnect, setD0, setD1 and setF8
			// see that the service is gone.
			bluetoothService = null;

		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			bluetoothService = ((BluetoothService.LocalBinder) service)
					.getService();
			// On failure isInitSuccess stays false and no pending connection is attempted.
			if (!bluetoothService.initialize()) {
				Log.e(TAG, "Unable to initialize Bluetooth");
			} else {
				isInitSuccess = true;
				if (device != null) {
					bluetoothService.connect(device.getAddress());
				}
				Log.e(TAG, "mBluetoothLeService is okay");
			}
		}
	};

	/**
	 * 写号码
	 * 
	 * @param number
	 */
	public void writeNumber(String number) {
		// Like the other command writers below, this uses bluetoothService without a null check,
		// so it must only be called after the service has connected; the number is appended
		// exactly as passed.
		bluetoothService.WriteValue("A1A5" + number);
	}

	/**
	 * 读号码
	 */
	public void ReadNumber() {
		bluetoothService.WriteValue("A15A");
	}

	/**
	 * 去皮
	 */
	public void zero() {
		bluetoothService.WriteValue("AA01E5");
	}

	/**
	 * 复位锐养参数
	 */
	public void resetScaleParam() {
		bluetoothService.WriteValue("E4534554");
	}

	/**
	 * 读取蓝牙MAC地址
	 */
	public void readMacAddress() {
		bluetoothService.WriteValue("E34D4143");
	}

	/**
	 * 退出纯称模式
	 */
	public void quitPureGuestMode() {
		bluetoothService.WriteValue("E2");
	}

	/**
	 * 纯称模式
	 */
	public void pureGestMode() {
		bluetoothService.WriteValue("E1");
	}

	/**
	 * 添加回调接口
	 * 
	 * @param callback
	 */
	public void addBluetoothOprationCallback(BluetoothOprationCallback callback) {
		BOcallbackList.add(callback);
	}

	/**
	 * 移除回调接口
	 * 
	 * @param callback
	 */
	public void removeBluetoothOprationCallback(
			BluetoothOprationCallback callback) {
		// remove drops only one occurrence; since add allows duplicates, a callback added twice is
		// notified twice per event.
		if (BOcallbackList.contains(callback)) {
			BOcallbackList.remove(callback);
		}
	}

	/**
	 * 注销
	 */
	public void onDestroy() {
		context.unregisterReceiver(receiver);
		context.unbindService(serviceConnection);
	}

	/**
	 * 查询所有用户
	 */
	public void selectAllUser() {
		if (bluetoothService == null) {
			Log.e(TAG, "bluetoothLService is null!");
		} else {
			// The list is cleared right after the request so that the B5 replies rebuild it from
			// empty.
			bluetoothService.WriteValue("A5");
			listUser.clear();
		}
	}

	/**
	 * 创建用户
	 * 
	 * @param number
	 *            用户号码
	 * @param height
	 *            身高
	 * @param age
	 *            年龄
	 * @param sex
	 *            性别
	 */
	public void createNewUser(String number, String height, String age,
			String sex) {
		// Height in whole units is encoded as (height - 100) / 0.5, so "175" becomes 150; setA4
		// and setUserData decode it as 100 + raw * 0.5.
		Integer heightN = (int) ((Integer.parseInt(height) - 100) / 0.5);
		bluetoothService.WriteValue("A1", number, heightN + "", age + "", sex);
	}

	/**
	 * 删除用户
	 * 
	 * @param number
	 */
	public void deleteUser(String number) {
		bluetoothService.WriteValue("A2" + number);
	}

	/**
	 * 更新用户信息
	 * 
	 * @param number
	 *            用户号码
	 * @param height
	 *            身高
	 * @param age
	 *            年龄
	 * @param sex
	 *            性别
	 */
	public void updateUser(String number, String height, String age, String sex) {
		Integer heightN = (int) ((Integer.parseInt(height) - 100) / 0.5);
		bluetoothService.WriteValue("A3", number, heightN + "", age + "", sex);
	}

	/**
	 * 查询当前用户是否存在
	 * 
	 * @param number
	 */
	public void userIsExist(String number) {
		bluetoothService.WriteValue("A0" + number);
	}

	/**
	 * 获取用户资料通过号码
	 * 
	 * @param number
	 */
	public void getUserInfoByNumber(String number) {
		bluetoothService.WriteValue("A4" + number);
	}

	/**
	 * 选择用户称重
	 * 
	 * @param number
	 * @param height
	 * @param age
	 * @param sex
	 */
	public void selectUserScale(String number, String height, String age,
			String sex) {
		// Age and height are parsed as doubles and truncated, so "170.6" becomes 170; the stored
		// values feed BMI and the index in setD0.
		scaleAge = (int) Double.parseDouble(age);
		scaleHeight = (int) Double.parseDouble(height);
		Integer heightN = (int) ((scaleHeight - 100) / 0.5);
		bluetoothService.WriteValue("C0", number, heightN + "", age, sex);
	}

	/**
	 * 查询指定用户的称重历史数据
	 * 
	 * @param number
	 */
	@Deprecated
	public void selectUserScale(String number) {
		// Leaves histroyHeight and histroyAge untouched, so setD1 computes BMI and the index only
		// if those were already set.
		listDataInfo = new ArrayList<TestDataInfo>();
		bluetoothService.WriteValue("C1" + number);
	}

	/**
	 * 查询指定用户的称重历史数据
	 * 
	 * @param number
	 * @param age
	 *            年龄
	 * @param height
	 *            身高
	 */
	public void selectUserScale(String number, String age,
			String height) {
		// The argument order here is age then height, unlike the four-argument overload.
		histroyAge = (int) Double.parseDouble(age);
		histroyHeight = (int) Double.parseDouble(height);
		listDataInfo = new ArrayList<TestDataInfo>();
		bluetoothService.WriteValue("C1" + number);
	}
	

	/**
	 * 删除指定用户数据称重
	 * 
	 * @param number
	 */
	public void deleteUserScale(String number) {
		bluetoothService.WriteValue("C2" + number);
	}

	// 清零
	private void setE5(String[] das) {
		for (BluetoothOprationCallback BOcallback : BOcallbackList) {
			// The status is the third token read as hex.
			BOcallback.onZero(Integer.parseInt(das[2], 16));
		}
	}

	/**
	 * 读取蓝牙MAC地址
	 * 
	 * @param das
	 */
	private void setE3(String[] das) {
		// Tokens 2 to 7 are joined in reverse, so "11 22 33 44 55 66" becomes "66:55:44:33:22:11".
		String mac = das[7] + ":" + das[6] + ":" + das[5] + ":" + das[4] + ":"
				+ das[3] + ":" + das[2];
		for (BluetoothOprationCallback BOcallback : BOcallbackList) {
			BOcallback.onReadMacAddress(mac);
		}
	}

	/**
	 * 复位锐养参数
	 * 
	 * @param das
	 */
	private void setE4(String[] das) {
		for (BluetoothOprationCallback BOcallback : BOcallbackList) {
			BOcallback.onResetScaleParam(Integer.parseInt(das[2], 16));
		}
	}

	/**
	 * 退出纯称模式
	 * 
	 * @param das
	 */
	private void setE2(String[] das) {
		for (BluetoothOprationCallback BOcallback : BOcallbackList) {
			BOcallback.onQuitPureGuestMode(Integer.parseInt(das[2], 16));
		}
	}

	private void setE1(String[] das) {
		for (BluetoothOprationCallback BOcallback : BOcallbackList) {
			BOcallback.onPureGuestMode(Integer.parseInt(das[2], 16));
		}
	}

	private void setC2(String[] das) {
		for (BluetoothOprationCallback BOcallback : BOcallbackList) {
			BOcallback.onDeleteUserScale(Integer.parseInt(das[2], 16));
		}
	}
	
	private void setD2(String[] das) {
		// Weight is tokens 2 and 3 joined as hex and divided by 10: "02"+"BC" is 0x02BC = 700,
		// giving 70.0.
		String num = das[2] + das[3];
		for (BluetoothOprationCallback BOcallback : BOcallbackList) {
			BOcallback.onWeight(Integer.parseInt(das[1], 16)	,Integer.parseInt(num, 16)/ 10.0);
		}
	}
	private void setD1(String[] das) {
		// An odd third token marks the first packet of a history record; an even one marks the
		// second.
		if (Integer.parseInt(das[2], 16) % 2 != 0) {
			datainfo = new TestDataInfo();
			// The timestamp is little-endian across tokens 4 to 7, so "10 00 00 00" reads as 0x10
			// = 16; the fixed offset is added before converting seconds to milliseconds.
			Integer time = Integer.parseInt(das[7] + das[6] + das[5] + das[4],
					16);
			time = time + 946656000;
			Date date = new Date(time.intValue() * 1000L);
			// Formats in the device's default time zone and locale.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String da = format.format(date);
			Log.i("info", "time:" + da);
			datainfo.setTime(da);
			double weight = Integer.parseInt(das[8] + das[9], 16) / 10.0;
			datainfo.setWeight(weight + "");
			if(histroyHeight>0){
				// BMI is weight divided by height squared times 10000: 70.0 at 175 gives 70 /
				// 30625 * 10000 = 22.857, stored as "22.9".
				datainfo.setBmi(df.format(weight / (histroyHeight*histroyHeight)*10000));
			}
			double bf = Integer.parseInt(das[10] + das[11], 16) / 10.0;
			datainfo.setBf(bf + "");
			double watrer = Integer.parseInt(das[12] + das[13], 16) / 10.0;
			datainfo.setWatrer(watrer + "");
		} else {
			// The second packet completes the record created by the preceding odd packet.
			double  muscle = Integer.parseInt(das[4] + das[5], 16) / 10.0;
			datainfo.setMuscle(muscle + "");
			double  bone = Integer.parseInt(das[6] + das[7], 16) / 10.0;
			datainfo.setBone(bone+ "");
			Integer bmr = Integer.parseInt(das[8] + das[9], 16);
			datainfo.setBmr(bmr + "");
			double sfat = Integer.parseInt(das[10] + das[11], 16) / 10.0;
			datainfo.setSfat(sfat + "");
			// The value is one token used without scaling, unlike the other fields, which are
			// divided by 10.
			double infat = Integer.parseInt(das[12], 16);
			datainfo.setInfat(infat + "");
			Integer bodyage = Integer.parseInt(das[13], 16);
			datainfo.setBodyage(bodyage + "");
			// 瑞飞健康指数
			if(histroyHeight>0)
			datainfo.setRyfitIndex(getRyfitIndex(infat,
					Double.parseDouble(datainfo.getBmi()), bodyage, histroyAge) + "");
			listDataInfo.add(datainfo);
		}
		if (null != bluetoothService) {
			// Each packet is acknowledged with "FA" plus its first three tokens, for example
			// "FAD10302".
			bluetoothService.WriteValue("FA"+ das[0] + das[1] + das[2]);
			// When the second and third tokens hold equal values, the collected list is delivered
			// and the history values are reset.
			if (Integer.parseInt(das[1], 16) == Integer.parseInt(das[2],
					16)) {
				for (BluetoothOprationCallback BOcallback : BOcallbackList) {
					BOcallback.onSelectUserScale(listDataInfo);
					histroyAge = 0;
					histroyHeight = 0;
				}
			}
		}
	}
	
	private void setC1(String[] das) {
		// A zero status on C1 reports no history by passing null.
		if (Integer.parseInt(das[2], 16) == 0) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onSelectUserScale(null);
			}
		}
	}

	private void setD0(String[] das) {
		// Live measurement: status 1 starts a record; any other status completes it and delivers
		// it through onTestDataInfo.
		if (Integer.parseInt(das[2], 16) == 1) {
				datainfo = new TestDataInfo();
			Integer time = Integer.parseInt(das[7] + das[6] + das[5] + das[4],
					16);
			time = time + 946656000;
			Date date = new Date(time.intValue() * 1000L);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String da = format.format(date);
			Log.i("info", "time:" + da);
			datainfo.setTime(da);
			double weight = Integer.parseInt(das[8] + das[9], 16) / 10.0;
			datainfo.setWeight(weight + "");
			if(scaleHeight>0){
				datainfo.setBmi(df.format(weight / (scaleHeight*scaleHeight)*10000));
			}
			double bf = Integer.parseInt(das[10] + das[11], 16) / 10.0;
			datainfo.setBf(bf + "");
			double watrer = Integer.parseInt(das[12] + das[13], 16) / 10.0;
			datainfo.setWatrer(watrer + "");
		} else {
			double  muscle = Integer.parseInt(das[4] + das[5], 16) / 10.0;
			datainfo.setMuscle(muscle + "");
			double  bone = Integer.parseInt(das[6] + das[7], 16) / 10.0;
			datainfo.setBone(bone+ "");
			Integer bmr = Integer.parseInt(das[8] + das[9], 16);
			datainfo.setBmr(bmr + "");
			double sfat = Integer.parseInt(das[10] + das[11], 16) / 10.0;
			datainfo.setSfat(sfat + "");
			double infat = Integer.parseInt(das[12], 16);
			datainfo.setInfat(infat + "");
			Integer bodyage = Integer.parseInt(das[13], 16);
			datainfo.setBodyage(bodyage + "");
			// 瑞飞健康指数
			if(scaleAge>0)
			datainfo.setRyfitIndex(getRyfitIndex(infat,
					Double.parseDouble(datainfo.getBmi()), bodyage, scaleAge) + "");
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onTestDataInfo(datainfo);
				scaleAge = 0;
				scaleHeight = 0;
			}
		}
		// Both packets are acknowledged the same way as in setD1.
		if (null != bluetoothService) {
			bluetoothService.WriteValue("FA"+ das[0] + das[1] + das[2]);
		}
	}

	private void setC0(String[] das) {
		// Status 1 and 0 pass through unchanged; any other value is reported as -1. setA0, setA3
		// and setA2 map their status the same way.
		if (Integer.parseInt(das[2], 16) == 1) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onSelectUserScale(1);
			}
		} else if (Integer.parseInt(das[2], 16) == 0) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onSelectUserScale(0);
			}
		} else {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onSelectUserScale(-1);
			}
		}
	}

	private void setA4(String[] das) {
		// Status 1 means no user, so null is passed; otherwise tokens 3 to 5 give height, age and
		// sex.
		if (Integer.parseInt(das[2], 16) == 1) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onGetUserInfo(null);
			}
		} else {
			Integer height1 = (int) (100 + Integer.parseInt(das[3], 16) * 0.5);
			User user = new User();
			user.setAge(Integer.parseInt(das[4], 16) + "");
			user.setHeight(height1 + "");
			user.setSex(Integer.parseInt(das[5], 16) + "");
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onGetUserInfo(user);
			}
		}
	}

	private void setA0(String[] das) {
		if (Integer.parseInt(das[2], 16) == 1) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onUserIsExist(1);
			}
		} else if (Integer.parseInt(das[2], 16) == 0) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onUserIsExist(0);
			}
		} else {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onUserIsExist(-1);
			}
		}
	}

	private void setA3(String[] das) {
		if (Integer.parseInt(das[2], 16) == 1) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onUpdateUser(1);
			}
		} else if (Integer.parseInt(das[2], 16) == 0) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onUpdateUser(0);
			}
		} else {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onUpdateUser(-1);
			}
		}
	}

	private void setA2(String[] das) {
		if (Integer.parseInt(das[2], 16) == 1) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onDeleteUser(1);
			}
		} else if (Integer.parseInt(das[2], 16) == 0) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onDeleteUser(0);
			}
		} else {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onDeleteUser(-1);
			}
		}
	}

	private void setA1(String[] das) {
		// Statuses 0 to 3 go to onCreateNewUser, 4 to onWriteNumber, and 5 to onReadNumber with
		// tokens 3 to 5 concatenated; other statuses are ignored.
		if (Integer.parseInt(das[2], 16) == 0) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onCreateNewUser(0);
			}
		} else if (Integer.parseInt(das[2], 16) == 1) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onCreateNewUser(1);
			}
		} else if (Integer.parseInt(das[2], 16) == 2) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onCreateNewUser(2);
			}
		} else if (Integer.parseInt(das[2], 16) == 3) {
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onCreateNewUser(3);
			}
		} else if (Integer.parseInt(das[2], 16) == 4) {
			// 写号
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onWriteNumber(4);
			}
		} else if (Integer.parseInt(das[2], 16) == 5) {
			// 读号
			for (BluetoothOprationCallback BOcallback : BOcallbackList) {
				BOcallback.onReadNumber(das[3] + das[4] + das[5]);
			}
		}
	}

	private void setUserData(String[] das) {
		// Every token is read as hex and stored as a decimal string; height uses the same decoding
		// as setA4.
		Integer height1 = (int) (100 + Integer.parseInt(das[4], 16) * 0.5);
		User user = new User();
		user.setCmdId(Integer.parseInt(das[0], 16) + "");
		user.setAccount(Integer.parseInt(das[1], 16) + "");
		user.setIndex(Integer.parseInt(das[2], 16) + "");
		user.setNumericalOder(Integer.parseInt(das[3], 16) + "");
		user.setHeight(height1 + "");
		user.setAge(Integer.parseInt(das[5], 16) + "");
		user.setSex(Integer.parseInt(das[6], 16) + "");
		listUser.add(user);
	}

	private void setF8() {
		// Current time in seconds minus the same offset used to decode D0 and D1 timestamps, sent
		// back as four little-endian bytes.
		long l = System.currentTimeMillis();
		l = l / 1000;
		l = l - 946656000;
		String gstr = Integer.toHexString((int) l).toUpperCase();
		// Only an exact eight-digit hex value is sent, so "1A2B3C4D" is written as "FAF84D3C2B1A";
		// shorter values send nothing.
		if (null != gstr && gstr.length() == 8) {
			if (null != bluetoothService) {
				bluetoothService.WriteValue("FAF8"+gstr.substring(6)+gstr.substring(4, 6)+gstr.substring(2, 4)+gstr.substring(0, 2));
			}
		}
	}

	/**
	 * 连接蓝牙设备
	 * 
	 * @param device
	 *            蓝牙设备对象
	 */
	public void connect(BluetoothDevice device) {
		// Requests made before initialization finishes are dropped, and the device is not stored
		// for later.
		if (isInitSuccess) {
			bluetoothService.connect(device.getAddress());
		}
	}

	/**
	 * 断开蓝牙
	 */
	public void disconnect() {
		if (bluetoothService != null) {
			bluetoothService.disconnect();
		}
	}

	/**
	 * 添加行为
	 * 
	 * @return
	 */
	public IntentFilter makeGattUpdateIntentFilter() {
		// Matches the four actions handled by the receiver plus the platform UUID action.
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.raldenex.ryfibluetoothlibrary.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.raldenex.ryfibluetoothlibrary.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction(BluetoothDevice.ACTION_UUID);
		return intentFilter;
	}

	/**
	 * 获取锐养健康指数
	 * 
	 * @param soffalafat
	 * @param bmi
	 * @param bodysAge
	 * @param age
	 * @return
	 */
	private double getRyfitIndex(double soffalafat, double bmi,
			double bodysAge, int age) {
		double index = 0;
		// Returns 0 when all three measured inputs are zero.
		if (soffalafat == 0 && bmi == 0 && bodysAge == 0) {
			return index;
		}
		double mascIndex = 0.3;
		double fatIndex = 0.2;
		double bmiIndex = 0.5;
		// The score is based on BMI's distance from 20. Within -2 to +4 it loses 3 per unit, so
		// BMI 22 scores 94. Below that, bmiS -3 scores 100 - (1 * 5 + 6) = 89. Above that, bmiS 5
		// scores 100 - (1 * 5 + 12) = 83.
		double bmiS = bmi - 20;
		double bmiResult = 0;
		if (bmiS == 0) {
			bmiResult = 100;
		} else if ((bmiS < 0 && bmiS >= -2) || (bmiS > 0 && bmiS <= 4)) {
			bmiResult = 100 - Math.abs(bmiS) * 3;
		} else if (bmiS < -2) {
			bmiResult = 100 - (((18 - bmiS) - 20) * 5 + 6);
		} else {
			bmiResult = 100 - (((20 + bmiS) - 24) * 5 + 12);
		}
		// Weighted sum of the fat term (0.2), the BMI score (0.3) and the body-age gap term (0.5).
		// Fat 5, BMI 22 and body age equal to age give 16 + 28.2 + 42.5 = 86.7.
		index = (fatIndex * (100 - soffalafat * 4))
				+ (mascIndex * bmiResult)
				+ (bmiIndex * (85 - ((bodysAge - age) * 2)));
		return index;
	}
}
