/*
 * Keeps one MQTT connection alive inside a background Android service and subscribes to
 * store-alert and terminal-reply topics. Alert messages become system notifications, and terminal
 * replies become broadcasts inside the app. Control enters through start, stop and keep-alive
 * intents that onStartCommand dispatches, while blocking client calls run on a dedicated handler
 * thread. A repeating alarm sends the keep-alive intent every four minutes, and both connectivity
 * broadcasts and connectionLost drive reconnection. The client lives in a static field that
 * sendMsg also uses to publish commands, and reconnection only happens once mStarted has become
 * true after a successful connect.
 */
package com.lannotor.smallboxowner.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lannotor.smallboxowner.R;
import com.lannotor.smallboxowner.bean.MallInfoBean;
import com.lannotor.smallboxowner.bean.Mobile2Small;
import com.lannotor.smallboxowner.bean.MsgBean_error;
import com.lannotor.smallboxowner.bean.MsgBean_goodswarning;
import com.lannotor.smallboxowner.bean.MsgBean_leastwarning;
import com.lannotor.smallboxowner.bean.MsgBean_mallwarning;
import com.lannotor.smallboxowner.bean.Small2Mobile_RFID;
import com.lannotor.smallboxowner.bean.Small2Mobile_SMALLCONFIG;
import com.lannotor.smallboxowner.bean.UserFromNetBean;
import com.lannotor.smallboxowner.ui.activity.MainActivity;
import com.lannotor.smallboxowner.ui.activity.MainActivity_Stuff;
import com.lannotor.smallboxowner.ui.activity.Report_RepertoryActivity;
import com.lannotor.smallboxowner.ui.activity.Report_ValidityPeriodActivity;
import com.lannotor.smallboxowner.ui.fragment.HomePage;
import com.lannotor.smallboxowner.utils.LogHelper;
import com.lannotor.smallboxowner.utils.OperateUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Implementing MqttCallback lets the Paho client deliver messages and connection loss here once
 * connect registers the service with setCallback; onBind returns null, so callers reach the
 * service only through the static action helpers and sendMsg.
 */
public class MqttService extends Service implements MqttCallback {
	public static final String DEBUG_TAG = "MqttService";

	private static final String MQTT_THREAD_NAME = "MqttService[MqttService]"; 
	/**
	 * The host comes from the mqtt.broker system property when it is set, otherwise from the
	 * built-in default; connect joins it with MQTT_PORT into a plain TCP URL.
	 */
	private static final String MQTT_BROKER = System.getProperty("mqtt.broker", "203.0.113.10");
	private static final int MQTT_PORT = 1883;
	private static final String MQTT_URL_FORMAT = "tcp://%s:%d";
	/**
	 * With a clean session the broker drops this client's subscriptions on every disconnect, which
	 * is why the connect runnable subscribes to every topic again after each connect.
	 */
	private static final boolean MQTT_CLEAN_SESSION = true;

	/**
	 * Process-wide flag that other screens read through getConnected; it is set true once connect
	 * and all subscriptions succeed, and set false after the disconnect in stop.
	 */
	static boolean isConnected=false;
    public static void setIsConnected(boolean bb){
        isConnected=bb;
    }
    public static boolean getConnected(){
        return isConnected;
    }
	
	/**
	 * onStartCommand dispatches on these action strings; startKeepAlives, stopKeepAlives and
	 * hasScheduledKeepAlives must all build the same keep-alive intent so their PendingIntents
	 * match.
	 */
	private static final String ACTION_START = "MqttService.START";
	private static final String ACTION_STOP = "MqttService.STOP";
	private static final String ACTION_KEEPALIVE = "MqttService.KEEPALIVE";
	private static final String ACTION_RECONNECT = "MqttService.RECONNECT";

	/**
	 * Keep-alive period in milliseconds: 240000 ms is four minutes, used both as the delay before
	 * the first alarm and as the repeat interval.
	 */
	private static final int MQTT_KEEP_ALIVE = 240000; 
	/**
	 * Formatted with mDeviceId, so an ANDROID_ID of abc gives /users/andr_abc/keepalive; the
	 * payload is the single zero byte below, sent at QoS 0.
	 */
	private static final String MQTT_KEEP_ALIVE_TOPIC_FORAMT = "/users/%s/keepalive"; 
	private static final byte[] MQTT_KEEP_ALIVE_MESSAGE = { 0 }; 
	private static final int MQTT_KEEP_ALIVE_QOS = 0; 
	/**
	 * The client ID becomes andr_ followed by the device's ANDROID_ID, so it stays the same across
	 * service restarts on one device.
	 */
	private static final String DEVICE_ID_FORMAT = "andr_%s";


	/**
	 * Becomes true only after the handler thread has connected and subscribed; start and stop use
	 * it to ignore repeated calls, and reconnectIfNecessary needs it true before it reconnects.
	 */
	private boolean mStarted=false; 
	/**
	 * Static so that the static sendMsg can publish; it is null before the first connect and again
	 * after stop or connectionLost, which is the condition reconnectIfNecessary checks.
	 */
	static MqttClient mClient;
	private AlarmManager mAlarmManager;
	private ConnectivityManager mConnectivityManager;
	private String mDeviceId;
	
	/**
	 * Bound to the looper of the HandlerThread made in onCreate; connect and disconnect are posted
	 * here because MqttClient calls block, and one looper runs the posted tasks strictly in order.
	 */
	private Handler mConnHandler; 
	/**
	 * Created on the first keep-alive and reused for every later one.
	 */
	private MqttTopic mKeepAliveTopic;
	private MqttConnectOptions mOpts;
	/**
	 * At most one store is in use: the file store in the cache directory, or this memory store
	 * when creating the file store threw.
	 */
	private MemoryPersistence mMemStore; 
	private MqttDefaultFilePersistence mDataStore; 


	public static final int MQTT_QOS_0 = 0; // QOS Level 0 ( Broker/Client will deliver the message once, with no confirmation Lowest overhead )
	public static final int MQTT_QOS_1 = 1; // QOS Level 1 ( Broker/Client will deliver the message at least once, with confirmation required )
	public static final int MQTT_QOS_2 = 2; // QOS Level 2 ( Broker/Client will deliver the message exactly once by using a four step handshake Highest overhead )

	//网络连接变化时,有网络则重新连接
	private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {       
		@Override
		public void onReceive(Context context, Intent intent) { 
			Log.i(DEBUG_TAG, "Connectivity Changed...");
			// A connectivity change that leaves no connected network is ignored; otherwise
			// reconnectIfNecessary acts only if the connection was lost after a successful start.
			if (isNetworkAvailable()) {
				reconnectIfNecessary();
			}
		}
	};


	/**
	 * Each helper wraps its action in an explicit intent for this service; startService on a
	 * running service just delivers the new intent to onStartCommand.
	 */
	public static void actionStart(Context ctx) {
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_START);
		ctx.startService(i);
	}

	public static void actionStop(Context ctx) {
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_STOP);
		ctx.startService(i);
	}

	public static void actionKeepalive(Context ctx) {
		Intent i = new Intent(ctx, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		ctx.startService(i);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDeviceId = String.format(DEVICE_ID_FORMAT,
				Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));

		// The thread is started before its looper is read, because getLooper waits for a running
		// thread.
		HandlerThread thread = new HandlerThread(MQTT_THREAD_NAME);
		thread.start();
		mConnHandler = new Handler(thread.getLooper());

		// If the file persistence cannot be created, the client falls back to in-memory
		// persistence, so in-flight message state does not outlive the process.
		try {
			mDataStore = new MqttDefaultFilePersistence(getCacheDir()
					.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			mDataStore = null;
			mMemStore = new MemoryPersistence();
			
		}

		// Only the clean-session flag is set; every other connect option keeps the Paho default.
		mOpts = new MqttConnectOptions();
		mOpts.setCleanSession(MQTT_CLEAN_SESSION);
	

		mAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mConnectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Each action below runs synchronously on the main thread; only the network work inside
		// connect and stop is moved to mConnHandler.
		String action = intent.getAction();

		Log.i(DEBUG_TAG, "Received action of " + action);

		if (action == null) {
			Log.i(DEBUG_TAG,
					"Starting service with no action\n Probably from a crash");
		} else {
			if (action.equals(ACTION_START)) {
				Log.i(DEBUG_TAG, "Received ACTION_START");
				start();
			} else if (action.equals(ACTION_STOP)) {
				stop();//断开连接
			} else if (action.equals(ACTION_KEEPALIVE)) {
				keepAlive();
			} else if (action.equals(ACTION_RECONNECT)) {
				if (isNetworkAvailable()) {
					reconnectIfNecessary();//重新连接
				}
			}
		}

		// START_REDELIVER_INTENT makes the system restart a killed service and redeliver its last
		// intent, so a service started with ACTION_START connects again after a restart.
		return START_REDELIVER_INTENT;
	}

	/**
	 * Alarms left over from an earlier run are cancelled before connecting, because
	 * startKeepAlives schedules a fresh one only after the posted connect succeeds; the
	 * connectivity receiver registered here is unregistered in stop.
	 */
	private synchronized void start() {//开启连接
		if (mStarted) {
			Log.i(DEBUG_TAG, "Attempt to start while already started");
		} else {
			if (hasScheduledKeepAlives()) {
				stopKeepAlives();
			}

			connect();
			
			registerReceiver(mConnectivityReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	/**
	 * The disconnect is posted to the connection thread so it runs after any connect still queued
	 * there; mStarted and mClient are reset on that thread, but the receiver is unregistered at
	 * once.
	 */
	private synchronized void stop() {//断开连接
		if (!mStarted) {
			Log.i(DEBUG_TAG, "Attemtpign to stop connection that isn't running");
		} else {

			if (mClient != null) {
				mConnHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							mClient.disconnect();
                            setIsConnected(false);
						} catch (MqttException ex) {
							ex.printStackTrace();
						}

						// These are cleared even when disconnect threw, so a later start can
						// connect again.
						mClient = null;
						mStarted = false;

						stopKeepAlives();
					}
				});
			}

			unregisterReceiver(mConnectivityReceiver);
		}
	}

	private synchronized void connect() {

		String url = String.format(Locale.US, MQTT_URL_FORMAT, MQTT_BROKER,
				MQTT_PORT);

        LogHelper.println("Connecting with URL: " + url);
		try {//连接
			if (mDataStore != null) {
				Log.i(DEBUG_TAG, "Connecting with DataStore");
				mClient = new MqttClient(url, mDeviceId, mDataStore);
			} else {
				Log.i(DEBUG_TAG, "Connecting with MemStore");
				mClient = new MqttClient(url, mDeviceId, mMemStore);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}

		mConnHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					// If connect or any subscribe throws, the catch below leaves mStarted false
					// and schedules no keep-alive.
					mClient.connect(mOpts);
					// Every subscription uses QoS 0 on a clean session, so messages published
					// while this client is offline are not delivered later.
					mClient.subscribe("foodExpiration", MQTT_QOS_0);//商品保质期
					mClient.subscribe("foodWarmIng", MQTT_QOS_0);
					mClient.subscribe("topic_min_inv", MQTT_QOS_0);//最小库存提醒
					mClient.subscribe("min_inv", MQTT_QOS_0);//门店库存提醒
					mClient.subscribe("sample/topic", MQTT_QOS_0);//异常信息提醒
					// The client also subscribes to the command topic that sendMsg publishes on;
					// messageArrived has no branch for this topic, so those messages are dropped.
					mClient.subscribe("mobile_to_smallc", MQTT_QOS_0);//发送的消息
					mClient.subscribe("smallc_to_mobile", MQTT_QOS_0);//接收的消息
					mClient.setCallback(MqttService.this);
                    mStarted = true; // Service is now connected

                    LogHelper.println("Successfully connected and subscribed starting keep alives");
                    setIsConnected(true);
					startKeepAlives();
				} catch (MqttException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * RTC_WAKEUP wakes the device; the alarm fires first at now plus 240000 ms and then every
	 * 240000 ms, each time sending ACTION_KEEPALIVE through onStartCommand to keepAlive.
	 */
	private void startKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		// Request code 0 with the same class and action makes this PendingIntent equal to the ones
		// built in stopKeepAlives and hasScheduledKeepAlives, which is what lets them cancel or
		// find it.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + MQTT_KEEP_ALIVE, MQTT_KEEP_ALIVE,
				pi);
	}

	private void stopKeepAlives() {
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		mAlarmManager.cancel(pi);
	}

	/**
	 * Does nothing when not connected. MqttPersistenceException is a subclass of MqttException, so
	 * it has to be caught first; a connectivity failure tries reconnectIfNecessary, while
	 * persistence or other MQTT errors call stop.
	 */
	private synchronized void keepAlive() {
		if (isConnected()) {
			try {
				sendKeepAlive();
				return;
			} catch (MqttConnectivityException ex) {
				ex.printStackTrace();
				reconnectIfNecessary();
			} catch (MqttPersistenceException ex) {
				ex.printStackTrace();
				stop();
			} catch (MqttException ex) {
				ex.printStackTrace();
				stop();
			}
		}
	}

	/**
	 * Reconnects only after a successful start whose client has been dropped, as connectionLost
	 * does; while mStarted is false or a client still exists it does nothing.
	 */
	private synchronized void reconnectIfNecessary() {
		if (mStarted == true && mClient == null) {
			connect();
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Paho calls this on its own thread. It cancels keep-alives and drops the client so that
	 * reconnectIfNecessary builds a new one, reconnecting at once when a network is up and
	 * otherwise waiting for the connectivity receiver.
	 */
	@Override
	public void connectionLost(Throwable arg0) {
		stopKeepAlives();

		mClient = null;

		if (isNetworkAvailable()) {
			reconnectIfNecessary();
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken arg0) {

	}

	//当收到消息时进行的操作
	@Override
	public void messageArrived(String topic, MqttMessage message)
			throws Exception {


        // The payload is decoded with the platform default charset. The four alert topics share
        // one gate: parse the payload with fastjson, load the stored objectJson through
        // OperateUtils, and notify only if the message's mall ID is among the user's malls.
        Context context = getApplicationContext();
        Notification.Builder builder1 = new Notification.Builder(context);
		String topic_rec=topic;
		LogHelper.println("收到"+topic_rec+"消息拉:"+new String(message.getPayload()));

        String msg=new String(message.getPayload());

        if(topic_rec.equals("sample/topic")){//异常提醒
            LogHelper.println("异常消息提醒");
            MsgBean_error bean= JSON.parseObject(msg,MsgBean_error.class);
            if(bean!=null){
                String objectJson = OperateUtils.getObjectJson(context, "objectJson");
                // An empty stored string means no user data is saved, so no notification is
                // posted.
                if(objectJson.length()>0) {
                    UserFromNetBean userFromNetBean = JSON.parseObject(objectJson, UserFromNetBean.class);
                    if (userFromNetBean != null) {
                        ArrayList<MallInfoBean> mallInfoList = userFromNetBean.getMallList();
                        if (mallInfoList.size() > 0) {
                            ArrayList<String> mallidlist = new ArrayList<String>();
                            // IDs are compared as strings on both sides, so a numeric mall ID 7
                            // becomes "7" in the list and in the message.
                            for(MallInfoBean bb:mallInfoList){
                                mallidlist.add(""+bb.getMallID());
                            }
                            String errorCode=""+bean.getErrorCode();
                            String mallID=""+bean.getMallID();
                            if(mallidlist.contains(mallID)){
                                String mallName=null;
                                // The loop does not break, so if two entries share an ID the last
                                // one's name wins; if no name is found, the title is the mall ID
                                // followed by a fixed suffix.
                                for(MallInfoBean bb:mallInfoList){
                                    if((""+bb.getMallID()).equals(mallID)){
                                        mallName=bb.getMallName();
                                    }
                                }

                                builder1.setSmallIcon(R.mipmap.ic_launcher);
                                builder1.setTicker("显示第二个通知");
                                // Each error code from 10001 to 10009 sets the title and a fixed
                                // message; any other code sets only the icon and ticker, and the
                                // notification is still posted.
                                if(errorCode.equals("10001")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("市电异常,UPS供电");
                                }else   if(errorCode.equals("10002")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("UPS电量过低,即将关机");
                                }else   if(errorCode.equals("10003")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("外门超5分钟未关闭");
                                }else   if(errorCode.equals("10004")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("1号商品柜超5分钟未关闭");
                                }else   if(errorCode.equals("10005")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("2号商品柜超5分钟未关闭");
                                }else   if(errorCode.equals("10006")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("商品已销售完毕,请尽快补货");
                                }else   if(errorCode.equals("10007")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("UPS旁路模式");
                                }else   if(errorCode.equals("10008")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("UPS发生故障");
                                }else   if(errorCode.equals("10009")){
                                    if(mallName==null){
                                        builder1.setContentTitle(mallID+"号门店");
                                    }else{
                                        builder1.setContentTitle(mallName);
                                    }
                                    builder1.setContentText("终端售货程序更新异常");
                                }
                              //点击通知后跳转到首页
                                Intent intent=new Intent(context,MainActivity.class);
                                builder1.setWhen(System.currentTimeMillis());
                                builder1.setDefaults(Notification.DEFAULT_ALL);
                                builder1.setAutoCancel(true);
                                // Flags are 0 here, unlike the FLAG_UPDATE_CURRENT in the other
                                // branches, and this intent carries no extras.
                                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0, intent,  0);
                                builder1.setContentIntent(pendingIntent);
                                Notification notification1=builder1.build();
                                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                // Every branch posts with notification ID 124, so a new alert
                                // replaces the one currently shown instead of stacking.
                                nm.notify(124, notification1);//显示通知
                            }

                        }
                    }
                }
            }
	     }else if(topic_rec.equals("foodExpiration")||topic_rec.equals("foodWarmIng")){//商品保质期
            LogHelper.println("商品保质期提醒");
            MsgBean_goodswarning bean= JSON.parseObject(msg,MsgBean_goodswarning.class);
            if(bean!=null){
                String objectJson = OperateUtils.getObjectJson(context, "objectJson");
                if(objectJson.length()>0) {
                    UserFromNetBean userFromNetBean = JSON.parseObject(objectJson, UserFromNetBean.class);
                    if (userFromNetBean != null) {
                        ArrayList<MallInfoBean> mallInfoList = userFromNetBean.getMallList();
                        if (mallInfoList.size() > 0) {
                            ArrayList<String> mallidlist = new ArrayList<String>();
                            for(MallInfoBean bb:mallInfoList){
                                mallidlist.add(""+bb.getMallID());
                            }
                            String mallID=""+bean.getMallID();
                            if(mallidlist.contains(mallID)){
                                String mallName=null;
                                for(MallInfoBean bb:mallInfoList){
                                    if((""+bb.getMallID()).equals(mallID)){
                                        mallName=bb.getMallName();
                                    }
                                }

                                builder1.setSmallIcon(R.mipmap.ic_launcher);
                                builder1.setTicker("显示第二个通知");

                                if(mallName==null){
                                    builder1.setContentTitle(mallID+"号门店");
                                }else{
                                    builder1.setContentTitle(mallName);
                                }
                                // The text joins the product name, a fixed label, the expiration
                                // value and its unit with no separators.
                                builder1.setContentText(bean.getProductName()+"质保期为:"+bean.getExpiration()+bean.getUnit());

                                //点击通知后跳转到商品质保详情页面
                                Intent intent=new Intent(context,Report_ValidityPeriodActivity.class);
                                intent.putExtra("mallID",""+bean.getMallID());
                                intent.putExtra("productID",""+bean.getProductID());
                                LogHelper.println("发送的mallID========="+bean.getMallID());
                                LogHelper.println("发送的productID========="+bean.getProductID());

                                builder1.setWhen(System.currentTimeMillis());
                                builder1.setDefaults(Notification.DEFAULT_ALL);
                                builder1.setAutoCancel(true);
                                // With request code 0 and FLAG_UPDATE_CURRENT, a newer alert for
                                // the same activity overwrites the mallID and productID extras of
                                // an earlier PendingIntent that is still shown.
                                PendingIntent pendingIntent= PendingIntent.getActivity(context, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
                                builder1.setContentIntent(pendingIntent);
                                Notification notification1=builder1.build();
                                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                nm.notify(124, notification1);//显示通知



                            }

                        }
                    }
                }
            }

        } else if(topic_rec.equals("topic_min_inv")){//最少库存
            LogHelper.println("最小库存提醒");
            MsgBean_leastwarning bean=JSON.parseObject(msg,MsgBean_leastwarning.class);
			if(bean!=null){
				 String objectJson = OperateUtils.getObjectJson(context, "objectJson");
				if(objectJson.length()>0) {
					 UserFromNetBean userFromNetBean = JSON.parseObject(objectJson, UserFromNetBean.class);
					if (userFromNetBean != null) {
							ArrayList<MallInfoBean> mallInfoList = userFromNetBean.getMallList();
						if (mallInfoList.size() > 0) {
                            ArrayList<String> mallidlist = new ArrayList<String>();
                            for(MallInfoBean bb:mallInfoList){
                                 mallidlist.add(""+bb.getMallID());
                            }
                            String mallID=""+bean.getMallID();
                            if(mallidlist.contains(mallID)){
                                String mallName=null;
                                for(MallInfoBean bb:mallInfoList){
                                    if((""+bb.getMallID()).equals(mallID)){
                                        mallName=bb.getMallName();
                                    }
                                }

								builder1.setSmallIcon(R.mipmap.ic_launcher);
								builder1.setTicker("显示第二个通知");

                                if(mallName==null){
									builder1.setContentTitle(mallID+"号门店");
                                }else{
									builder1.setContentTitle(mallName);
                                }
								// Reads the productName field directly rather than through a
								// getter.
								builder1.setContentText(bean.productName+"库存告急");

								//点击通知后跳转到商品库存详情
								Intent intent=new Intent(context,Report_RepertoryActivity.class);
								intent.putExtra("mallID",""+bean.getMallID());
								intent.putExtra("productID",""+bean.getProductID());
                                LogHelper.println("发送的mallID========="+bean.getMallID());
                                LogHelper.println("发送的productID========="+bean.getProductID());

								builder1.setWhen(System.currentTimeMillis());
								builder1.setDefaults(Notification.DEFAULT_ALL);
								builder1.setAutoCancel(true);
								PendingIntent pendingIntent= PendingIntent.getActivity(context, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
								builder1.setContentIntent(pendingIntent);
								 Notification notification1=builder1.build();
								NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
								nm.notify(124, notification1);//显示通知

								// Besides the notification, an in-app broadcast with action
								// min_inv passes the mall and product IDs to any screen listening
								// for it.
								sendBD("min_inv",""+bean.getMallID(),""+bean.getProductID());

                            }

						}
					}
				}
			}

		}else if(topic_rec.equals("min_inv")){//门店库存
            LogHelper.println("门店库存提醒");
            MsgBean_mallwarning bean=JSON.parseObject(msg,MsgBean_mallwarning.class);
			if(bean!=null){
               String objectJson = OperateUtils.getObjectJson(context, "objectJson");
				if(objectJson.length()>0) {
                    UserFromNetBean userFromNetBean = JSON.parseObject(objectJson, UserFromNetBean.class);
					if (userFromNetBean != null) {
						ArrayList<MallInfoBean> mallInfoList = userFromNetBean.getMallList();
						if (mallInfoList.size() > 0) {
							ArrayList<String> mallidlist = new ArrayList<String>();
							for(MallInfoBean bb:mallInfoList){
								mallidlist.add(""+bb.getMallID());
							}
							String mallID=""+bean.getMallID();
							if(mallidlist.contains(mallID)){
								String mallName=null;
								for(MallInfoBean bb:mallInfoList){
									if((""+bb.getMallID()).equals(mallID)){
										mallName=bb.getMallName();
									}
								}

								builder1.setSmallIcon(R.mipmap.ic_launcher);
								builder1.setTicker("显示第二个通知");

								if(mallName==null){
									builder1.setContentTitle(mallID+"号门店");
								}else{
									builder1.setContentTitle(mallName);
								}
								builder1.setContentText("库存告急");


								//点击通知后跳转到商品库存详情
								Intent intent=new Intent(context,Report_RepertoryActivity.class);
								intent.putExtra("mallID",""+bean.getMallID());
                                LogHelper.println("发送的mallID========="+bean.getMallID());

								builder1.setWhen(System.currentTimeMillis());
								builder1.setDefaults(Notification.DEFAULT_ALL);
								builder1.setAutoCancel(true);
								PendingIntent pendingIntent= PendingIntent.getActivity(context, 0, intent,  PendingIntent.FLAG_UPDATE_CURRENT);
								builder1.setContentIntent(pendingIntent);
								 Notification notification1=builder1.build();
								NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
								nm.notify(124, notification1);//显示通知

								// Uses the same min_inv action as the per-product branch, but
								// receivers get an empty productID here.
								sendBD("min_inv",""+bean.getMallID(),"");//发送广播
							}

						}
					}
				}
			}

		}else if(topic_rec.equals("smallc_to_mobile")){//接收消息
            //门已关闭
			if(msg.contains("DoorClosed")){
				// Replies are told apart by substring search on the raw payload, and the first
				// match wins; each is parsed with Gson and handled only when its mall and user IDs
				// are present and pass isForCurrentUser.
				Mobile2Small mobile2Small=new Gson().fromJson(msg,Mobile2Small.class);
				if(mobile2Small!=null&&mobile2Small.getMallid()!=null&&mobile2Small.getUserid()!=null&&isForCurrentUser(mobile2Small.getMallid(),mobile2Small.getUserid())) {
					sendBD("DoorClosed",null);
				}
			}else if(msg.contains("ReturnRfids")){//rfid
				Small2Mobile_RFID small2mobile=new Gson().fromJson(msg,Small2Mobile_RFID.class);
				if(small2mobile!=null&&small2mobile.getMallid()!=null&&small2mobile.getUserid()!=null&&isForCurrentUser(small2mobile.getMallid(),small2mobile.getUserid())) {
					ArrayList<String>list=small2mobile.getRfids();
					if(list!=null){
						// Each RFID is followed by --, so [A, B] becomes A--B--; an empty or null
						// list is broadcast with a null extra.
						StringBuffer stringBuffer =new StringBuffer();
						if(list.size()>0){
							LogHelper.println("一共有"+list.size()+"件商品");
							for(String ss:list){
								stringBuffer.append(ss+"--");
							}

							sendBD("ReturnRfids",stringBuffer.toString());
						}else{
							sendBD("ReturnRfids",null);
						}

					}else{
						sendBD("ReturnRfids",null);
					}
				}
			}else if(msg.contains("ReturnConfig")){//配置
                Small2Mobile_SMALLCONFIG small2Mobile_smallconfig=new Gson().fromJson(msg,Small2Mobile_SMALLCONFIG.class);
				if(small2Mobile_smallconfig!=null&&small2Mobile_smallconfig.getMallid()!=null&&small2Mobile_smallconfig.getUserid()!=null&&isForCurrentUser(small2Mobile_smallconfig.getMallid(),small2Mobile_smallconfig.getUserid())) {
					// Without a config value no broadcast is sent.
					if(small2Mobile_smallconfig.getConfig()!=null){
						sendBD("ReturnConfig",small2Mobile_smallconfig.getConfig());
						LogHelper.println("发送配置信息了");
					}
				}
			}else if(msg.contains("ReturnSetConfig")){//设置配置返回
                Mobile2Small mobile2Small=new Gson().fromJson(msg,Mobile2Small.class);
                if(mobile2Small!=null&&mobile2Small.getMallid()!=null&&mobile2Small.getUserid()!=null&&isForCurrentUser(mobile2Small.getMallid(),mobile2Small.getUserid())) {
					sendBD("ReturnSetConfig",null);
				}
			}else if(msg.contains("ReturnManage")){//管理命令返回
                Mobile2Small mobile2Small=new Gson().fromJson(msg,Mobile2Small.class);
                if(mobile2Small!=null&&mobile2Small.getMallid()!=null&&mobile2Small.getUserid()!=null&&isForCurrentUser(mobile2Small.getMallid(),mobile2Small.getUserid())) {
					sendBD("ReturnManage",null);
				}
			}
		}

	}

	//回复是否属于当前操作的门店和用户：店主在HomePage中选择，店员在MainActivity_Stuff中选择
	private static boolean isForCurrentUser(String mallid,String userid){
		// True when the selected mall and user of either the owner screen or the staff screen both
		// equal the message's, compared as strings; e.g. a HomePage selection of mall 3 and user
		// 12 matches mallid "3" with userid "12".
		return mallid.equals(""+HomePage.getmMallID())&&userid.equals(""+HomePage.getUserID())
				||mallid.equals(""+MainActivity_Stuff.getmMallID())&&userid.equals(""+MainActivity_Stuff.getUserID());
	}

    /**
     * The action name also serves as the extra key, so a ReturnRfids receiver reads the extra
     * named ReturnRfids; setPackage limits delivery to this app's receivers.
     */
    private void sendBD(String action,String data){//发送广播
        Intent intent=new Intent();
        intent.setAction(action);
        intent.setPackage(getPackageName());
        intent.putExtra(action, data);
        sendBroadcast(intent);

    }

    /**
     * The topic becomes the action, and the IDs go into fixed mallID and productID extras.
     */
    private void sendBD(String topic,String mallID,String productID){//发送广播
        Intent intent=new Intent();
        intent.setAction(topic);
        intent.setPackage(getPackageName());
        intent.putExtra("mallID",mallID);
		intent.putExtra("productID",productID);
        sendBroadcast(intent);

    }



	private boolean isNetworkAvailable() {
		// Returns false when there is no active network at all.
		NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
		return (info == null) ? false : info.isConnected();
	}

	private boolean isConnected() {
		// This only logs the mismatch; the result below still reflects the client's real state.
		if (mStarted == true && mClient != null && !mClient.isConnected()) {
			Log.i(DEBUG_TAG,
					"Mismatch between what we think is connected and what is connected");
		}

		if (mClient != null) {
			// True only when the service is started, a client exists and Paho reports it
			// connected.
			return (mStarted == true && mClient.isConnected()) ? true : false;
		}

		return false;

	}

	private synchronized MqttDeliveryToken sendKeepAlive()
			throws MqttConnectivityException, MqttPersistenceException,
			MqttException {
		// Throwing the private exception lets keepAlive choose reconnecting over stopping.
		if (!isConnected())
			throw new MqttConnectivityException();

		if (mKeepAliveTopic == null) {
			mKeepAliveTopic = mClient.getTopic(String.format(Locale.US,
					MQTT_KEEP_ALIVE_TOPIC_FORAMT, mDeviceId));
		}
		Log.i(DEBUG_TAG, "Sending Keepalive to " + MQTT_BROKER);

		MqttMessage message = new MqttMessage(MQTT_KEEP_ALIVE_MESSAGE);
		message.setQos(MQTT_KEEP_ALIVE_QOS);

		// Publishes the one-byte payload at QoS 0 to the per-device keep-alive topic.
		return mKeepAliveTopic.publish(message);
	}

	/**
	 * FLAG_NO_CREATE returns null rather than creating a PendingIntent when no match exists, so a
	 * non-null result means a keep-alive PendingIntent from an earlier run is still present.
	 */
	private synchronized boolean hasScheduledKeepAlives() {

		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		PendingIntent pi = PendingIntent.getService(this, 0, i,
				PendingIntent.FLAG_NO_CREATE);
		return (pi != null) ? true : false;
	}

    /**
     * 向终端发送消息
     */
	public static void sendMsg(Context context,String mess){
		// Static, so any screen can call it without binding; it relies on the shared mClient and
		// shows only a toast when no client exists.
		if (mClient != null) {
           LogHelper.println("发送的命令--------"+mess);
			MqttTopic topic = mClient.getTopic("mobile_to_smallc");

			MqttMessage msg=new MqttMessage();
			byte[] bb=new byte[0];
			try {
				  // The platform always supports UTF-8, so the empty-array default is only a
				  // fallback.
				  bb=mess.getBytes("utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only the payload is set, so the message keeps MqttMessage's default QoS and is not
			// retained.
			msg.setPayload(bb);
			try {
				topic.publish(msg);
			} catch (MqttException e) {
				e.printStackTrace();
			}
		}else{
			 LogHelper.showToast(context, "MQTT服务未连接,无法操作");
		}
	}

	/**
	 * Checked exception that only sendKeepAlive throws, when isConnected is false.
	 */
	private class MqttConnectivityException extends Exception {

		private static final long serialVersionUID = -7385866796799469420L;
		
	}
	

}
