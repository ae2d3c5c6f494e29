/*
 * Sends a login request built from the stored customer email and password, each only when the
 * login configuration requires it. On a 200 reply carrying a source customer id, it saves the
 * session data and then passes the response on to the caller's callback. Every other outcome,
 * whether an HTTP error or a transport failure, reaches the caller as onFailure with an Error
 * whose message is a localized error text and whose cause holds a localized hint. When the device
 * is offline, no request is sent, the caller's callback is never invoked, and a no-connection
 * dialog is shown instead.
 */
package com.brideno.refactor.requestApi;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.brideno.config.LoginConfig;
import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.body.LoginBody;
import com.brideno.core.api.modules.response.LoginResponse;
import com.brideno.core.api.request.LoginRequest;
import com.brideno.helper.LoginHandler;
import com.brideno.helper.SharedPreferences;
import com.brideno.scheduleAndTrack.ScheduleAndTrackHandler;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginCustomer {

    /**
     * We call the endpoint login for the customer
     * @param callback -> callback for this request
     */
    public static void customerLogin(Callback<LoginResponse> callback){
        LoginBody loginBody = new LoginBody();
        // Fields are filled only when the config asks for them; otherwise they stay unset on the
        // body.
        if(LoginConfig.emailRequiredForLogin()){
            loginBody.setEmail(Utilities.getCustomerEmail());
        }
        if(LoginConfig.passwordRequiredForLogin()){
            loginBody.setSecret(SharedPreferences.getPassword(LVATabUtilities.context));
        }
        loginBody.setNoCache("True");
        if(LVATabUtilities.isConnected()){
            new LoginRequest(loginBody).execute(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    LoginResponse data = response.body();
                    int responseCode = response.code();
                    // Success needs all three: status 200, a parsed body and a non-empty source
                    // customer id, so a 200 without an id goes to the failure branch.
                    if (responseCode == 200 && data!=null && !TextUtils.isEmpty(data.getSourceCustomerId())) {
                        Log.e("VIDAPP", "Logged in - sourceCustomerId - " + data.getSourceCustomerId());
                        Utilities.saveExternalCustomerID(data.getSourceCustomerId());
                        // Stores again the currently held email and password alongside the new
                        // customer id.
                        Utilities.saveCustomerEmail(Utilities.getCustomerEmail());
                        SharedPreferences.storePassword(LVATabUtilities.mainActivity,SharedPreferences.getPassword(LVATabUtilities.context));
                        if(!TextUtils.isEmpty(data.getName())){
                            SharedPreferences.saveUserName(LVATabUtilities.context, data.getName());
                        }
                        if(!TextUtils.isEmpty(data.getImageSource())){
                            SharedPreferences.saveUserAvatar(LVATabUtilities.context, data.getImageSource());

                        }
                        ScheduleAndTrackHandler.getWatchedAndScheduledEvents();
                        if(!TextUtils.isEmpty(data.getAccessToken())){
                            SharedPreferences.saveAccessToken(data.getAccessToken());
                        }
                        // Runs before the caller's callback, so the caller sees the login state
                        // already updated.
                        LoginHandler.loginHandler();
                        callback.onResponse(call, response);
                    }
                    else {
                        // Default texts, replaced below by more specific ones from the body or the
                        // error body when present.
                        String errorMsg = LVATabUtilities.context.getString(R.string.error_text);
                        String message = LVATabUtilities.context.getString(R.string.create_an_account_or_try_another_email);
                        if(data!=null && !TextUtils.isEmpty(data.getError())){
                            errorMsg = data.getError();
                        }
                        // The error body's "error" field, if it parses, overrides the body's
                        // error; any parse failure keeps the earlier text. Example: {"error":"Bad
                        // secret"} gives errorMsg "Bad secret".
                        if(response.errorBody()!=null) {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                String error = jObjError.getString("error");
                                if(!TextUtils.isEmpty(error))
                                    errorMsg = error;
                            } catch (Exception ignored) { }
                        }
                        // The error text becomes the Error's message and the hint its cause, the
                        // same shape onFailure builds below, so callers read both paths alike.
                        callback.onFailure(call,
                                new Error(LVATabUtilities.getLocalizedString(errorMsg),
                                        new Throwable(LVATabUtilities.getLocalizedString(message))));
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    String errorMsg = LVATabUtilities.context.getString(R.string.error_text);
                    // Transport failures default to a hint about login details; a message on t
                    // replaces the error text and a message on its cause replaces the hint.
                    String message = LVATabUtilities.context.getString(R.string.check_your_login_details);
                    if(t != null){
                        if(!TextUtils.isEmpty(t.getMessage())){
                            errorMsg = t.getMessage();
                        }
                        if(t.getCause()!=null && !TextUtils.isEmpty(t.getCause().getMessage())){
                            message = t.getCause().getMessage();
                        }
                    }
                    callback.onFailure(call,
                            new Error(LVATabUtilities.getLocalizedString(errorMsg),
                                    new Throwable(LVATabUtilities.getLocalizedString(message))));
                }
            });
        }
        else
        {
            // Default View
            AlertDialog.Builder builder = new AlertDialog.Builder(LVATabUtilities.mainActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            // Built on LVATabUtilities.mainActivity, so that activity must still be alive for the
            // dialog to show; the OK button only closes it.
            builder.setTitle(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.no_internet_connection)))
                    .setMessage(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.check_connection_and_try_again)))
                    .setNegativeButton(LVATabUtilities.getLocalizedString(LVATabUtilities.mainActivity.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { }
                    })
                    .show();
        }
    }
}
