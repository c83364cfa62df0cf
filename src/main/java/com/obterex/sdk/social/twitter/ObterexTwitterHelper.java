/*
 * Adapts the Twitter Kit SDK to the base social helper: initialize reads the app key and secret,
 * registers a receiver for the tweet composer's upload and cancel broadcasts on the Application,
 * and initializes Twitter. login either starts interactive authorization or, when a session is
 * already active, goes straight to an email request. Both paths end by handing the callback a JSON
 * user that carries the token and token secret. The cached session mTwSession is shared by login,
 * logout, isUserLoggedIn and the share methods, which refill it from the SDK's session manager
 * when it is empty. onActivityResult must forward results to the auth client for authorization to
 * complete.
 */
package com.obterex.sdk.social.twitter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obterex.sdk.ObterexCallback;
import com.obterex.sdk.ObterexError;
import com.obterex.sdk.db.ObterexDBInstance;
import com.obterex.sdk.db.bean.SocialUserBean;
import com.obterex.sdk.internal.ObterexJsonRequest;
import com.obterex.sdk.rum.ObterexRum;
import com.obterex.sdk.social.BaseSocialHelper;
import com.obterex.sdk.social.SocialUser;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.DeviceUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.NetworkUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.SessionManager;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：
 * 1、init twitter
 * 2、login/logout
 * 3、share/callback
 */
public class ObterexTwitterHelper extends BaseSocialHelper {
    private static final String LOG_TAG = ObterexTwitterHelper.class.getSimpleName();

    /**
     * Session cached by isUserLoggedIn, a successful authorization or a share lookup;
     * requestEmailAddress reads it, so it must be set before that call.
     */
    private TwitterSession mTwSession;
    private String appKey;
    private String appSecret;
    /**
     * Last user built by requestEmailAddress, overwritten on each email request outcome.
     */
    private SocialUser user;
    /**
     * Must be set through setDelegate before either shareToTwitterKit overload can report a
     * missing session, since that path calls it directly.
     */
    protected TwitterShareCallBack mDelegate;

    public static ObterexTwitterHelper getInstance() {
        return instance;
    }

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ObterexTwitterHelper instance = new ObterexTwitterHelper();
    /**
     * Created in initialize and registered on the Application; onDestroy unregisters this same
     * object.
     */
    private TweetShareReceiver mShareReceiver;
    private JSONArray jsonArray;
    /**
     * Filled by SocialToFpid: entries of userListNotInDb whose social id the server resolved get
     * their fpid set and are appended here.
     */
    private List<SocialUserBean> userListInDb;
    /**
     * Keyed by social id; SocialToFpid matches the keys of the response's social_ids object
     * against it.
     */
    private HashMap<String, SocialUserBean> userListNotInDb;
    /**
     * Kept so onActivityResult can route the authorization result to the client that started it;
     * replaced on each authTwitter call.
     */
    private TwitterAuthClient mTwitterAuthClient;

    public interface TwitterShareCallBack {
        public void onSuccess(String msg);

        public void onCannel();

        public void onFailure(ObterexError error);
    }

    /**
     * Result interface for SocialToFpid: onSuccess gets the resolved users as a JSONArray, onFail
     * gets an error.
     */
    public interface onFbFriendsGetFpids {
        public void onSuccess(JSONArray fbFriends);

        public void onFail(ObterexError error);
    }


    @Override
    public void initialize(JSONObject helperConfig) throws Exception {
        // A repeat call returns early, so while the flag stays set Twitter is initialized only
        // once.
        if (isHelperInitialized()) {
            return;
        }
        // getString throws JSONException when app_key or app_secret is absent. The exception
        // leaves initialize before the receiver is registered and helperInitialized is set.
        this.appKey = helperConfig.getString("app_key");
        this.appSecret = helperConfig.getString("app_secret");

        mShareReceiver = new TweetShareReceiver();
        // The current activity must be non-null here; the receiver is registered on its
        // Application rather than on the activity itself.
        Activity mainActivity = ContextUtils.getCurrentActivity();

        // The composer's upload success, upload failure and cancel broadcasts are the only actions
        // the receiver will hear.
        IntentFilter statusIntentFilter = new IntentFilter();
        statusIntentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS");
        statusIntentFilter.addAction("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE");
        statusIntentFilter.addAction("com.twitter.sdk.android.tweetcomposer.TWEET_COMPOSE_CANCEL");
        mainActivity.getApplication().registerReceiver(mShareReceiver, statusIntentFilter);

        LogUtil.terminal(LogUtil.LogType.e, null, LOG_TAG, String.format("twitter param appkey:%s", appKey));
        TwitterConfig config = new TwitterConfig.Builder(ContextUtils.getCurrentActivity())
                .logger(new DefaultLogger(Log.DEBUG))//log at debug level
                .twitterAuthConfig(new TwitterAuthConfig(appKey, appSecret))//pass the app Consumer KEY and Secret also called API Key and Secret
                .debug(true)//enable debug mode
                .build();
        //finally initialize twitter with created configs
        Twitter.initialize(config);
        // The flag is set only after Twitter.initialize returns, so an exception anywhere above
        // lets a later call try again.
        this.helperConfig = helperConfig;
        helperInitialized = true;
    }

    @Override
    public String getPlatformName() {
        return "twitter";
    }

    public void setDelegate(TwitterShareCallBack tw) {
        mDelegate = tw;
    }

    @Override
    public void login(final ObterexCallback callback) {

        // With an active session, isUserLoggedIn has just cached it in mTwSession, which
        // requestEmailAddress needs; otherwise authorization runs first.
        if (!isUserLoggedIn()) {
            authTwitter(callback);

        } else {

            requestEmailAddress(callback);
        }

    }

    @Override
    public void logout() {
        // The cached session goes too, so a later share reports missing authorization. Failures
        // while clearing the session are swallowed, so logout never throws.
        mTwSession = null;
        try {
            SessionManager<TwitterSession> sessionManager = TwitterCore.getInstance().getSessionManager();
            if (sessionManager != null) {
                sessionManager.clearActiveSession();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isUserLoggedIn() {
        // Re-reads the SDK's active session on every call, so a null result also clears the cached
        // session.
        mTwSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (mTwSession != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Player id from onUserLogin; SocialToFpid deletes stored social users under it before saving
     * new ones, and getFpUsersFromFbFriends checks it.
     */
    private String mFpid = null;

    @Override
    public void onUserLogin(String fpid) {
        mFpid = fpid;
        LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "twitter onUserLogin: " + fpid);
    }

    /**
     * Posts a signed social_to_fpid request and, when status is 1, attaches each returned fpid to
     * the matching userListNotInDb entry and moves that entry into userListInDb. A non-empty
     * userListInDb then replaces the stored fp_business users for mFpid and goes to onSuccess as a
     * JSONArray; otherwise onFail gets the server's error code or the default. Latency is traced
     * on both success and network failure.
     */
    private void SocialToFpid(final onFbFriendsGetFpids onfbFriends, String userKeys) {
        String passportUrl = RuntimeConstantsUtils.getPassportClientEndpoint();

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("game_id", ContextUtils.getGameId());
        paramMap.put("method", "social_to_fpid");
        paramMap.put("social_type", "fb-business");
        paramMap.put("social_ids", userKeys);

        final ObterexRum rum = ObterexRum.getInstance();
        // The parameter map's string form is reported as the target user in both trace calls, and
        // one generated UUID identifies this request in each.
        final String targetUserId = paramMap.toString();
        final String requestId = DeviceUtils.createUuid();
        final long requestStartTime = System.currentTimeMillis();

        ObterexJsonRequest jsonRequest = new ObterexJsonRequest(passportUrl, paramMap,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Default error when status is 1 but no user resolves; replaced by the
                            // server's code when status is not 1.
                            ObterexError error = ObterexError.FacebookGetFriendsDataFailed;
                            if (response.getInt("status") == 1) {
                                LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,
                                        "json request callback response = " + response.toString());
                                JSONObject data = response.getJSONObject("data");

                                JSONObject socialIds = data.getJSONObject("social_ids");
                                Iterator<String> it = socialIds.keys();
                                while (it.hasNext()) {
                                    String socialId = it.next();
                                    String fpid = socialIds.getString(socialId);
                                    LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG,
                                            "Facebook socialid key= " + socialId + ":" + fpid);
                                    // Ids the server returns that are absent from userListNotInDb
                                    // are skipped.
                                    SocialUserBean userNotInDb = userListNotInDb.get(socialId);
                                    if (userNotInDb != null) {
                                        userNotInDb.setFpid(fpid);
                                        userListInDb.add(userNotInDb);
                                    }
                                }
                            } else {
                                error = ObterexError.fromCode(response.getInt("error"));
                            }

                            // Example: three entries in userListNotInDb with two ids resolved adds
                            // two entries, so the old rows for mFpid are deleted, the list is
                            // written and onSuccess gets at least two elements.
                            if (userListInDb != null && userListInDb.size() > 0) {
                                ObterexDBInstance.getInstance().deleteSocialUser(mFpid, "fp_business");

                                if (userListInDb.size() > 0) {
                                    // 给本地库添加好友信息
                                    ObterexDBInstance.getInstance().addSocialUsers(userListInDb);
                                }

                                JSONArray friends = new JSONArray();
                                for (SocialUserBean us : userListInDb) {
                                    friends.put(us);
                                }

                                onfbFriends.onSuccess(friends);
                            } else {
                                onfbFriends.onFail(error);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } finally {
                            long t1 = System.currentTimeMillis();
                            // Milliseconds from just before the request was built to the end of
                            // response handling, narrowed to int.
                            int latency = (int)(t1 - requestStartTime);
                            // response.length() counts the response's top-level keys, not bytes.
                            rum.traceServiceMonitoring("social_to_fpid", passportUrl, "success", latency,
                                    0, response.length(), targetUserId, requestId, "sdk", requestStartTime, t1);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error records a failure trace with zero size but calls neither
                // onSuccess nor onFail.
                error.printStackTrace();
                long t1 = System.currentTimeMillis();
                int latency = (int)(t1 - requestStartTime);
                rum.traceServiceMonitoring("social_to_fpid", passportUrl, "failure", latency,
                        0, 0, targetUserId, requestId, "sdk", requestStartTime, t1);
            }
        });

        // The signature is computed from the same map sent as parameters, so the map must not
        // change after this point.
        jsonRequest.setAuth(ContextUtils.makeSignatureV3(paramMap));
        NetworkUtils.add(jsonRequest);
    }

    public void getFpUsersFromFbFriends(final onFbFriendsGetFpids fb) {

        // Reports FacebookNotLoggedIn only when there is no active session and a player id is set;
        // in every other case nothing is called back.
        if (!isUserLoggedIn() && !TextUtils.isEmpty(mFpid)) {
            LogUtil.terminal(LogUtil.LogType.d, null, LOG_TAG, "facebook not login in: ");
            fb.onFail(ObterexError.FacebookNotLoggedIn);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results whose request code matches the auth client's are forwarded; before any
        // authorization the client is null and every result is ignored.
        if (mTwitterAuthClient != null && mTwitterAuthClient.getRequestCode() == requestCode) {
            mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    // authorize
    private void authTwitter(final ObterexCallback callback) {
        // A fresh client for each login attempt; the field keeps it for onActivityResult.
        mTwitterAuthClient = new TwitterAuthClient();
        mTwitterAuthClient.authorize(ContextUtils.getCurrentActivity(), new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {

                // A success without a session is reported as a login failure instead of being
                // passed on.
                if (result == null || result.data == null) {

                    callback.onError(ObterexError.LoginFailed);
                    return;
                }
                //If this callback is invoked then the authorization is successful and user details can be fetched using the session object.
                //Here we are requesting the email address of the user.
                mTwSession = result.data;
                requestEmailAddress(callback);
            }

            @Override
            public void failure(TwitterException e) {

                e.printStackTrace();
                callback.onError(ObterexError.LoginFailed);
            }
        });
    }

    // requesting the email address
    private void requestEmailAddress(final ObterexCallback callback) {
        // Reads mTwSession, which authTwitter sets from the authorization result and login sets
        // through isUserLoggedIn.
        TwitterAuthClient twitterAuthClient = new TwitterAuthClient();
        twitterAuthClient.requestEmail(mTwSession, new Callback<String>() {
            @Override
            public void success(Result<String> result) {

                // A successful email request fills the email field; access_token_secret is added
                // to the JSON after toJson.
                try {
                    String uid = String.valueOf(mTwSession.getUserId());
                    String name = mTwSession.getUserName();
                    String access_token_secret = mTwSession.getAuthToken().secret;
                    String email = result.data;
                    user = new SocialUser(uid, null, name, null, email, mTwSession.getAuthToken().token);
                    JSONObject userJson = user.toJson();
                    userJson.put("access_token_secret", access_token_secret);
                    callback.onSuccess(userJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(ObterexError.TwitterGetUserDataFailed);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // A failed email request still counts as a successful login: the same user is
                // built with a null email.
                try {
                    String uid = String.valueOf(mTwSession.getUserId());
                    String name = mTwSession.getUserName();
                    String access_token_secret = mTwSession.getAuthToken().secret;
                    user = new SocialUser(uid, null, name, null, null, mTwSession.getAuthToken().token);
                    JSONObject userJson = user.toJson();
                    userJson.put("access_token_secret", access_token_secret);
                    callback.onSuccess(userJson);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onError(ObterexError.TwitterGetUserDataFailed);
                }
            }
        });
    }

    public void shareToTwitter(String content, String image, String imageUrl) {
        try {
            // A malformed content string makes the URL constructor throw, so no composer opens and
            // nothing is reported.
            new TweetComposer.Builder(ContextUtils.getCurrentActivity())
                    .url(new URL(content))
                    .image(Uri.parse(image))
                    .text(imageUrl)
                    .show();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the cached session, or the active one when none is cached, and reports
     * TwitterUnAuthorization to mDelegate when neither exists.
     */
    public void shareToTwitterKit(String msg, String photoPath, String linkUrl, String tag) {
        //open ComposerActivity
        Activity a = ContextUtils.getCurrentActivity();
        if (mTwSession == null) {
            mTwSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        }
        if (mTwSession == null) {
            mDelegate.onFailure(ObterexError.TwitterUnAuthorization);
            return;
        }
        // The tag, or the default when tag is empty, is joined to the message with two spaces;
        // example: tag "#x" and msg "hi" give "#x  hi".
        String hashtag = (TextUtils.isEmpty(tag) ? "#CenturyGame" : tag) + "  " + msg;

        Intent intent;
        // A photo path is turned into a MediaStore content URI, which is null when the file does
        // not exist.
        if (!TextUtils.isEmpty(photoPath)) {
            // 获得 contentUri
            Uri outUri = getImageContentUri(a, new File(photoPath));
            intent = new ComposerActivity.Builder(a)
                    .session(mTwSession)
                    .image(outUri)
                    .text(linkUrl)
                    .hashtags(hashtag)
                    .createIntent();
        } else {
            intent = new ComposerActivity.Builder(a)
                    .session(mTwSession)
                    .text(linkUrl)
                    .hashtags(hashtag)
                    .createIntent();
        }
        a.startActivity(intent);
    }

    /**
     * Looks the file up in external images by its absolute path in the DATA column and returns the
     * matching row's URI, e.g. id 42 gives the base URI with 42 appended as a path segment. With
     * no row, an existing file is inserted as a new entry and its URI returned; a missing file
     * gives null.
     */
    private static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Same flow as the String overload, but the caller supplies a ready Uri, used as the image
     * unchanged when non-null.
     */
    public void shareToTwitterKit(String comment, Uri photoPath, String linkUrl, String twitterTag) {
        //open ComposerActivity
        Activity a = ContextUtils.getCurrentActivity();
        if (mTwSession == null) {
            mTwSession = TwitterCore.getInstance().getSessionManager().getActiveSession();
        }
        if (mTwSession == null) {
            mDelegate.onFailure(ObterexError.TwitterUnAuthorization);
            return;
        }
        String hashtag = (TextUtils.isEmpty(twitterTag) ? "#CenturyGame" : twitterTag) + "  " + comment;

        Intent intent;
        if (photoPath != null) {
            intent = new ComposerActivity.Builder(a)
                    .session(mTwSession)
                    .image(photoPath)
                    .text(linkUrl)
                    .hashtags(hashtag)
                    .createIntent();
        } else {
            intent = new ComposerActivity.Builder(a)
                    .session(mTwSession)
                    .text(linkUrl)
                    .hashtags(hashtag)
                    .createIntent();
        }
        a.startActivity(intent);
    }


    @Override
    public void onDestroy() {

        // The current activity is used only to reach the Application that holds the receiver.
        Activity activity = ContextUtils.getCurrentActivity();

        // Unregistered from the Application, where initialize registered it. Exceptions are
        // swallowed, including the case where the receiver is not registered.
        try {
            if (mShareReceiver != null)
                activity.getApplication().unregisterReceiver(mShareReceiver);
        } catch (Exception ex) {
        }
    }

}
