/*
 * Sign-in screen. It fills in the stored email and, when sign-in is tapped, saves the trimmed
 * email and the password as typed. It then calls LoginCustomer.customerLogin, which receives only
 * a callback. Any HTTP response navigates back if the fragment is still attached, and a network
 * failure shows a dialog.
 */
package com.brideno.core.features;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brideno.core.ItemToPurchase;
import com.brideno.core.LVAFragment;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.LoginResponse;
import com.brideno.helper.SharedPreferences;
import com.brideno.helper.ShowDialogMessage;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.requestApi.LoginCustomer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The sign-in / purchase screen. Purchases go through the billing store; this screen signs the
 * customer in: it stores the email and password and logs in through LoginCustomer.
 */
public class PurchaseFragment extends LVAFragment {

    /**
     * Assigned in onCreateView and read when sign-in is tapped.
     */
    private EditText email;
    private EditText password;

    /**
     * Same as newInstance(null), i.e. a plain sign-in.
     */
    public static PurchaseFragment newInstance() {
        return newInstance(null);
    }

    /**
     * @param item what the customer wanted to open; null for a plain sign-in.
     */
    public static PurchaseFragment newInstance(ItemToPurchase item) {
        return new PurchaseFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_purchase, container, false);
        email = view.findViewById(R.id.et_email);
        password = view.findViewById(R.id.et_password);
        // Shows the email saved by an earlier sign-in.
        email.setText(Utilities.getCustomerEmail());
        view.findViewById(R.id.btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        return view;
    }

    private void signIn() {
        // The email is trimmed but the password is not, so spaces in a password are kept.
        Utilities.saveCustomerEmail(email.getText().toString().trim());
        SharedPreferences.storePassword(getContext(), password.getText().toString());
        // Both values are stored before the call starts.
        LoginCustomer.customerLogin(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // The answer can arrive after the user has left the screen; isAdded keeps
                // navigation from running then.
                if (isAdded()) {
                    // Runs for every HTTP response, whatever its status code or error field.
                    FullScreenNavigator.back();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                // Shows the throwable's message together with the message of its cause.
                ShowDialogMessage.showDialog(t.getMessage(), t.getCause().getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The OK button only closes the dialog; it does not retry.
                        dialog.dismiss();
                    }
                });
            }
        });
    }
}
