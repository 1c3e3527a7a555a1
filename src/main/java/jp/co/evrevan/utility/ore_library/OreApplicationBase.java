/*
 * Serves as the app-wide Application base: it builds the framework library from the subclass's
 * constant data, records whether that worked, and then loads a JSON configuration once in the
 * background. onCreate must assign constData before the framework is created, because
 * createFrameworkInstance reads it. Only a successful creation sets the flag that lets onCreate
 * start the JSON load, and only then is the push-notification helper made. The JSON outcome is
 * kept in fields, so a callback registered before or after the load finishes is told through
 * checkJsonCallback once a callback and a result both exist.
 */
package jp.co.evrevan.utility.ore_library;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import jp.co.evrevan.framework.MobaFrameworkException;
import jp.co.evrevan.framework.MobaFrameworkLib;
import jp.co.evrevan.framework.MobaFrameworkLibApplication;
import jp.co.evrevan.utility.application.Package;
import jp.co.evrevan.utility.log.DLog;
import jp.co.evrevan.utility.ore_library.google.PushNotifications;

import org.json.JSONObject;

public abstract class OreApplicationBase
	extends MobaFrameworkLibApplication {
    
    /**
     * Receiver for the outcome of setupJsonData; at most one is held at a time, and when the
     * result comes from setupJsonData it is called on the main thread, since onPostExecute
     * delivers it.
     */
    public interface JsonResultCallback {
        /**
         * Jsonのロードが成功した場合に呼び出される
         */
        public void onJsonSuccess(JSONObject json);
        
        /**
         * Jsonのロードが失敗した場合に呼び出される
         */
        public void onJsonFailed();
    }
    
	/**
	 * Set by the constructor, so getInstance returns null until the Application object has been
	 * constructed.
	 */
	private static OreApplicationBase self = null;
	private PushNotifications pushNotifications;
	
	protected abstract ConstData getConstData();
	
    public OreApplicationBase() {
        super();
        
        self = this;
    }
    
	public static OreApplicationBase getInstance() {
	    return self;
	}
	
	/**
	 * Casts the application context, so it throws ClassCastException if the app's Application
	 * class does not extend this one.
	 */
	public static OreApplicationBase instance(final Context context) {
	    return ((OreApplicationBase)context.getApplicationContext());
	}

	/**
	 * True only after createFrameworkInstance has built the library without an exception; nothing
	 * resets it.
	 */
	private boolean mIsSuccessInitialization = false;
	
    /**
     * mobaFrameworkの生成に失敗した場合にnullを返す
     */
    @Override
    public MobaFrameworkLib createFrameworkInstance() throws MobaFrameworkException {
        final Context context = getApplicationContext();
        MobaFrameworkLib lib = null;
        try {
            // Every key and endpoint comes from constData, which is null until onCreate assigns
            // it; calling this earlier would throw NullPointerException.
            lib = MobaFrameworkLib.createInstance(
                            context, 
                            constData.LOGIN_SERVER(), 
                            Package.info(context).versionName, 
                            constData.ACCESS_KEY_CRYPTO(), 
                            constData.ACCESS_KEY_IV(), 
                            constData.SHARED_KEY_CRYPTO(), 
                            constData.SHARED_KEY_IV(), 
                            constData.SERVICE(),
                            constData.ACCESS_GROUP(),
                            constData.SIGNATURE());
            DLog.d("uuid: " + lib.getUUID());
        } catch (MobaFrameworkException e) {
            e.printStackTrace();
            // MobaFrameworkの生成に失敗した場合はここでエラー処理をすること
            return null;
        }
        
        // GCMの通知登録管理クラス生成
        pushNotifications = new PushNotifications(this);
        
        // Reached only on success, so the push helper exists and this flag is true only when the
        // library was created; getPushNotifications returns null otherwise.
        mIsSuccessInitialization = true;
        return lib;
    }
    
    public boolean isSuccessInitialization() {
        return mIsSuccessInitialization;
    }
    
    
    /**
     * Filled from getConstData in onCreate; read here and by TabImageView and PushNotifications.
     */
    public ConstData constData = null;
    /**
     * mIsExecuting blocks a second request while one is running; mIsSuccess stays true after the
     * first parsed result, so later setupJsonData calls do nothing, while a failure leaves it
     * false and allows a retry.
     */
    private boolean mIsExecuting = false;
    private boolean mIsSuccess = false;
    
    /**
     * Last result from setJsonResult: mIsJsonFinished says a result exists, mIsJsonEnabled says
     * whether it succeeded, and mJson holds the object, which is null on failure.
     */
    private JSONObject mJson = null;
    private boolean mIsJsonFinished = false;
    private boolean mIsJsonEnabled = false;
    private JsonResultCallback mJsonResultCallback = null;
    
    /**
     * The request runs in doInBackground, and the parse and notification run in onPostExecute on
     * the main thread, so the callback never runs on the worker thread.
     */
    public void setupJsonData() {
        if(mIsExecuting == false && mIsSuccess == false) {
            mIsExecuting = true;
            new AsyncTask<Void, Void, Void>() {
                String mJsonString = null;
                boolean mIsError = false;
                Map<String, Object> params = new HashMap<String, Object>();
                @Override
                protected Void doInBackground(Void... param) {
                    // The app's version name is sent as the "version" parameter of the GET.
                    params.put("version", Package.info(getApplicationContext()).versionName);
                    
                    MobaFrameworkLib lib;
                    try {
                        lib = MobaFrameworkLib.getInstance(getApplicationContext());
                        // The base host path is set up before it is read to build the URL as base
                        // path plus URL_FOR_JSON.
                        lib.setupBaseHostPath();
                        byte[] readBytes = lib.requestGet(lib.getBaseHostPath() + constData.URL_FOR_JSON(), params, null);
                        
                        // A null body and a framework exception both fall through to set mIsError,
                        // so onPostExecute reports failure without parsing.
                        if(readBytes != null) {
                            mJsonString = new String(readBytes);
                            DLog.d("Json data load is success! json data is " + mJsonString);
                            return null;
                        }
                    } catch (MobaFrameworkException e) {
                        e.printStackTrace();
                    }
                    
                    DLog.d("Json data load is failure!");
                    mIsError = true;
                    return null;
                }
                @Override
                protected void onPostExecute(Void result) {
                    // Cleared first so a failed load can be retried by calling setupJsonData
                    // again, even from inside onJsonFailed.
                    mIsExecuting = false;
                    try {
                        if(mIsError == false) {
                            // A body that is not a valid JSON object throws here and is reported
                            // as a failure, like a network error; mIsSuccess is set only after
                            // parsing succeeds.
                            JSONObject json = new JSONObject(mJsonString);
                            mIsSuccess = true;
                            setJsonResult(json, true);
                            return;
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    
                    setJsonResult(null, false);
                }
            }.execute();
        }
    }
    
    /**
     * Replaces any earlier callback; if a result already exists it is delivered at once, so
     * registering after the load finished still gets the outcome. Passing null stops further
     * notifications.
     */
    public void setJsonResultCallback(JsonResultCallback callback) {
        mJsonResultCallback = callback;
        if(mJsonResultCallback != null && mIsJsonFinished) {
            checkJsonCallback();
        }
            
    }
    
    /**
     * The outcome is stored before notifying, so a callback that reads state or registers again
     * sees the finished result.
     */
    public void setJsonResult(JSONObject json, boolean isEnable) {
        mJson = json;
        mIsJsonEnabled = isEnable;
        mIsJsonFinished = true;
        
        if(mJsonResultCallback != null) {
            checkJsonCallback();
        }
    }
    
    /**
     * Forgets the stored result, so a later setJsonResultCallback is not notified until
     * setJsonResult runs again; mIsSuccess is left as it is, so setupJsonData still will not fetch
     * again after an earlier success.
     */
    public void resetJsonResult() {
        mJson = null;
        mIsJsonFinished = false;
        mIsJsonEnabled = false;
    }
    
    @Override
    public void onCreate() {
        DLog.d();
        super.onCreate();
        // アプリケーション初回時の処理
        constData = getConstData();
        DLog.d("start application!!");
        
        // 初回起動時にMobaFrameworkを初期化
        MobaFrameworkLib.getInstance(getApplicationContext());
        // The JSON load starts only when the framework was created; otherwise this class makes no
        // request and sets no result.
        if (isSuccessInitialization() == true) {
            setupJsonData();
        }
        
    }
    
    @Override
    public void onTerminate() {
        DLog.d();
        super.onTerminate();
    }
    
    /**
     * Callers check that mJsonResultCallback is non-null before calling this.
     */
    private void checkJsonCallback() {
        if(mIsJsonEnabled) {
            mJsonResultCallback.onJsonSuccess(mJson);
        } else {
            mJsonResultCallback.onJsonFailed();
        }
    }
    
    public PushNotifications getPushNotifications() {
        return pushNotifications;
    }
}
