/*
 * Signs the user in with email and password before startup. A stored token other than the literal
 * "a" skips the form and goes straight to LoadActivity. Otherwise the button validates the fields
 * and sends them through checkLogin. On success it stores the user, turns every notification
 * setting on and opens LoadActivity; on failure it sets the message field and shows it through
 * onLoginFailed.
 */
package com.dornenor.miriego.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.User;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends Activity {
    private AutoCompleteTextView inputEmail;
    private EditText inputPassword;

    private Button btnLogin;

    /**
     * Text shown by onLoginFailed; each failure path in realizarLogin sets it right before the
     * call.
     */
    private String message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // finish does not return from onCreate, so the form below is still built before this
            // screen closes.
            if (MyPreferences.getToken(this) != null && !MyPreferences.getToken(this).equals("a")) {
                // User is already logged in. Take him to the load activity
                Intent intent = new Intent(LoginActivity.this, LoadActivity.class);
                startActivity(intent);

                finish();
            }
        setContentView(R.layout.activity_login);

        inputEmail = (AutoCompleteTextView) findViewById(R.id.input_email);
        inputPassword = (EditText) findViewById(R.id.input_password);
        btnLogin = (Button) findViewById(R.id.btn_login);

        // Removing the transformation method shows the password as plain text instead of dots.
        inputPassword.setTransformationMethod(null);

        // Validation runs here and again in login; invalid input only shows the field errors.
        btnLogin.setOnClickListener((view)->{
            if(validate()){
                login();
            }
        });
    }

    /**
     * Trims both fields before sending, while validate measures them untrimmed. The button stays
     * disabled until a reply enables it again, so no second request starts meanwhile.
     */
    public void login() {
        if (!validate()) {
            onLoginFailed();
            return;
        }

        btnLogin.setEnabled(false);

        realizarLogin(inputEmail.getText().toString().trim(), inputPassword.getText().toString().trim());
    }

    /**
     * Closes an open MainActivity through its static flag and reference, then stores the new user
     * and turns every notification option on.
     */
    public void onLoginSuccess(User user) {
        btnLogin.setEnabled(true);

        if(MainActivity.actividadAbierta){
            MainActivity.actividad.finish();
        }

        MyPreferences.setUser(this , user);

        MyPreferences.setNotifActive(this , true);
        MyPreferences.setNotifMetAlertActive(this , true);
        MyPreferences.setNotifVibration(this , true);
        MyPreferences.setNotifSound(this , true);
        MyPreferences.setNotifSound(this , true);


        Intent intent = new Intent(LoginActivity.this, LoadActivity.class);
        startActivity(intent);

        // RESULT_OK tells a caller that started this screen for a result that login succeeded.
        setResult(RESULT_OK);
        finish();
    }

    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();

        btnLogin.setEnabled(true);
    }

    /**
     * Email must have 1–50 characters and password 2–24. valido becomes true only with a good
     * email and goes back to false on a bad password, so both must pass: "ab" passes, while "a" or
     * 25 characters fails. Each field's error is set or cleared.
     */
    public boolean validate() {
        boolean valido = false;

        String email = inputEmail.getText().toString();
        String password = inputPassword.getText().toString();

        if (email.isEmpty() || email.length() > 50) {
            inputEmail.setError("entre 1 y 50 caracteres alfanuméricos");
        } else {
            valido=true;
            inputEmail.setError(null);
        }

        if (password.isEmpty() || password.length() < 2 || password.length() > 24) {
            inputPassword.setError("entre 3 y 24 caracteres alfanuméricos");
            valido = false;
        } else {
            inputPassword.setError(null);
        }

        return valido;
    }

    private void realizarLogin(String usuario, String password) {
        // OK with a User body counts as success; OK without a body is shown as a connection error.
        Api.RaizApi.Normal.post(this).checkLogin(usuario, password).enqueue(new LaravelCallback<User>() {
            @Override
            public void onResponse(ApiCode code, Call<User> call, Response<User> response, Throwable t, String mensaje) {
                switch (code){
                    case OK:
                        if (response == null || response.body() == null) {
                            message = "Conexión no disponible, por favor, vuelva a intentarlo";
                            onLoginFailed();
                        } else {
                            onLoginSuccess(response.body());
                            message = "Sesión iniciada";
                        }
                        break;
                    case FAIL:
                        // A FAIL without a response, or with any code not listed here, shows
                        // the generic message and enables the button again.
                        if(response != null) {
                            int error = response.code();
                            if (error == 400) {
                                message = "Conexión no disponible, vuelva a intentarlo";
                                onLoginFailed();
                            } else if (error == 418) {
                                message = "Conexión no disponible, vuelva a intentarlo";
                                onLoginFailed();
                            } else if (error == 408) {
                                message = "Conexión no disponible, por favor, vuelva a intentarlo";
                                onLoginFailed();
                            } else if (error == 415) {
                                message = "Conexión no disponible, vuelva a intentarlo.";
                                onLoginFailed();
                            } else if (error == 500) {
                                message = "No se ha podido conectar con el servidor, vuelva a intentarlo dentro unos minutos";
                                onLoginFailed();
                            } else if (error == 401) {
                                message = "Conraseña incorrecta";
                                onLoginFailed();
                            } else if (error == 403) {
                                message = "Usuario incorrecto";
                                onLoginFailed();
                            } else {
                                message = "Conexión no disponible, vuelva a intentarlo";
                                onLoginFailed();
                            }
                        } else {
                            message = "Conexión no disponible, vuelva a intentarlo";
                            onLoginFailed();
                        }
                        break;
                }
            }
        });
    }
}
