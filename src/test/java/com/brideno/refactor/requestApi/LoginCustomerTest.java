/*
 * Exercises sign-in in two ways: through the login form opened by
 * Utilities.showLoginScreenForCollection, and through LoginCustomer.customerLogin. The requests go
 * to the server started in setUp or to one-shot local HTTP servers. setUp builds MainActivity,
 * points ApiBaseURL at the server and empties currentMonthEvents. Replies arrive from other
 * threads, so waitFor polls and idles the main looper until its condition holds or ten seconds
 * pass. tearDown stops the server.
 */
package com.brideno.refactor.requestApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brideno.core.LVATabUtilities;
import com.brideno.core.R;
import com.brideno.core.Utilities;
import com.brideno.core.api.modules.response.LoginResponse;
import com.brideno.helper.SharedPreferences;
import com.brideno.refactor.navigator.FullScreenNavigator;
import com.brideno.refactor.navigator.MainActivity;
import com.brideno.server.BackendStandIn;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-in through the purchase screen and LoginCustomer, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCustomerTest {

    private BackendStandIn server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        server = BackendStandIn.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        LVATabUtilities.appProperties.put("ApiBaseURL", server.baseUrl());
        context = LVATabUtilities.context;
        // An empty list lets the first test tell when the month's events have arrived.
        LVATabUtilities.currentMonthEvents = new ArrayList<>();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInWithAnAccountOfTheServerSavesTheCustomerAndFetchesTheMonthEvents() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // The event is dated today, so it falls within the current month's events.
        server.addEvent("1001", "101", "watched", today + " 09:00:00");

        openSignInAndSubmit("anna@example.com", "anna-secret");
        // The arrival of the month's events is the condition the test waits for.
        waitFor(() -> !LVATabUtilities.currentMonthEvents.isEmpty());

        assertEquals("1001", Utilities.getExternalCustomerID());
        assertTrue(Utilities.userIsSignedIn());
        assertEquals("anna@example.com", Utilities.getCustomerEmail());
        assertEquals("anna-secret", SharedPreferences.getPassword(context));
        assertEquals("Anna Test", SharedPreferences.getUserName(context));
        assertEquals("https://example.com/avatars/anna.png", SharedPreferences.getAvatar(context));
        // The access token is kept in the preferences named after the package, under
        // "AccessToken".
        assertEquals("token-anna-1001", context.getSharedPreferences(context.getPackageName(), 0)
                .getString("AccessToken", null));
        assertEquals("101", LVATabUtilities.currentMonthEvents.get(0).itemId);
        assertNull("the sign-in screen closes", FullScreenNavigator.findFragmentByTag("newInstanceNotBoardCast"));
    }

    @Test
    public void aWrongSecretShowsTheServerErrorText() throws Exception {
        openSignInAndSubmit("anna@example.com", "not-her-secret");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog title is the server's error text and the message is a fixed string. No
        // customer id is saved, and the sign-in screen stays open.
        assertEquals("Incorrect email or password", shadowOf(dialog).getTitle().toString());
        assertEquals(context.getString(R.string.create_an_account_or_try_another_email),
                shadowOf(dialog).getMessage().toString());
        assertEquals("", Utilities.getExternalCustomerID());
        assertNotNull(FullScreenNavigator.findFragmentByTag("newInstanceNotBoardCast"));
    }

    @Test
    public void offlineShowsTheNoConnectionDialogAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline.
        shadowOf(manager).setActiveNetworkInfo(null);

        openSignInAndSubmit("anna@example.com", "anna-secret");
        // With no callback to wait for, a short sleep and an idle let any request land before the
        // test checks that nothing changed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.no_internet_connection), shadowOf(dialog).getTitle().toString());
        assertEquals("valid credentials, yet no sign-in: nothing was sent", "", Utilities.getExternalCustomerID());
    }

    @Test
    public void answersWithoutACustomerIdOrWithoutAServerAreFailures() throws Exception {
        // a 200 without a customer id, carrying an error text
        HttpServer answer = answering(200, "{\"error\":\"Account suspended\"}");
        // A 200 with no customer id reaches onFailure. The body's error text is the message and a
        // fixed string is the cause.
        Throwable failure = login();
        answer.stop(0);
        assertEquals("Account suspended", failure.getMessage());
        assertEquals(context.getString(R.string.create_an_account_or_try_another_email), failure.getCause().getMessage());

        // an error body that is not JSON keeps the default title
        answer = answering(503, "Service Unavailable");
        // A 503 body that is not JSON leaves the title at R.string.error_text.
        failure = login();
        answer.stop(0);
        assertEquals(context.getString(R.string.error_text), failure.getMessage());

        // a transport failure: nothing listens at the address any more
        LVATabUtilities.appProperties.put("ApiBaseURL", server.baseUrl());
        // ApiBaseURL still points at the server, which is then stopped, so the connect fails and
        // the customer id stays empty.
        server.stop();
        failure = login();
        assertTrue(failure.getMessage(), failure.getMessage().startsWith("Failed to connect"));
        assertNotNull(failure.getCause().getMessage());
        assertEquals("", Utilities.getExternalCustomerID());
    }

    private static HttpServer answering(int code, String text) throws Exception {
        HttpServer answer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        answer.createContext("/", exchange -> {
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // Answers every path with the same status and a fixed-length body.
            exchange.sendResponseHeaders(code, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        answer.start();
        // Replaces ApiBaseURL. The caller stops this server after login returns.
        LVATabUtilities.appProperties.put("ApiBaseURL", "http://127.0.0.1:" + answer.getAddress().getPort() + "/");
        return answer;
    }

    private Throwable login() throws Exception {
        // Email and password are stored before customerLogin is called with a callback that
        // expects failure.
        Utilities.saveCustomerEmail("anna@example.com");
        SharedPreferences.storePassword(context, "anna-secret");
        // A one-element array lets the anonymous callback hand the throwable back to this method.
        final Throwable[] failure = new Throwable[1];
        LoginCustomer.customerLogin(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                // Any success means the test is wrong, because each case here must reach
                // onFailure.
                throw new AssertionError("unexpected success");
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                failure[0] = t;
            }
        });
        waitFor(() -> failure[0] != null);
        // waitFor also returns when its deadline passes, so this assert reports a callback that
        // never came.
        assertNotNull("the callback was told of the failure", failure[0]);
        return failure[0];
    }

    private static void openSignInAndSubmit(String email, String password) {
        Utilities.showLoginScreenForCollection();
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in screen is found by its tag once the idle has run the fragment transaction.
        View screen = FullScreenNavigator.findFragmentByTag("newInstanceNotBoardCast").getView();
        ((EditText) screen.findViewById(R.id.et_email)).setText(email);
        ((EditText) screen.findViewById(R.id.et_password)).setText(password);
        screen.findViewById(R.id.btn_sign_in).performClick();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The ten-second deadline bounds the loop. It idles and sleeps 10 ms between checks, and
        // the final idle runs whatever the last reply posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
