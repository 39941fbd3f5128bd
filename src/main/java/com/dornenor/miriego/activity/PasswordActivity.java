/*
 * Lets a signed-in user change their password from a screen with three fields and a button. A
 * button tap runs validate, and only if it passes does changePassword disable the button and post
 * the current and new passwords to the API along with the stored token. On an OK reply with a
 * body, the stored token is replaced by the one returned, and onLoginSuccess closes this screen
 * and any open MainActivity. Otherwise onLoginFailed shows a toast and re-enables the button. The
 * shared message field must be set before onLoginFailed runs, because that method only displays
 * it.
 */
package com.dornenor.miriego.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaCambiarPass;
import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;

import retrofit2.Call;
import retrofit2.Response;

public class PasswordActivity extends AppCompatActivity {
    private static final String TAG = "LOGIN";
    /**
     * Status code read by Login.onPostExecute: a positive value means success, 0 is a general
     * failure, -1 is a wrong current password and -2 is an unknown user.
     */
    private int success;
    private String user, oldPass, newPass;
    private EditText inputCurrentPassword, inputPassword1, inputPassword2;
    private TextInputLayout txtInputCurrentPass, txtInputPass1, txtInputPass2;
    private Button btnChangePassword;
    private ProgressDialog pDialog;
    /**
     * Holds the text that onLoginFailed shows, so whoever calls it assigns this first.
     */
    private String message;
    private Toolbar toolbar;
    private ActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the up button and the title are set only when a
        // bar exists.
        if(mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true); // Activa el botón
            mActionBar.setTitle("Contraseña");
        }

        // inputs
        txtInputCurrentPass = (TextInputLayout) findViewById(R.id.textInputLayoutOldPass);
        txtInputPass1 = (TextInputLayout) findViewById(R.id.textInputLayoutPass1);
        txtInputPass2 = (TextInputLayout) findViewById(R.id.textInputLayoutPass2);

        txtInputCurrentPass.setHint("Contraseña actual");
        txtInputPass1.setHint("Nueva Contraseña");
        txtInputPass2.setHint("Verifique Contraseña");

        inputCurrentPassword = (EditText) findViewById(R.id.editTextOldPassword);
        inputPassword1 = (EditText) findViewById(R.id.editTextPassword1);
        inputPassword2 = (EditText) findViewById(R.id.editTextPassword2);
        btnChangePassword = (Button) findViewById(R.id.btn_login);

        // Bad input is rejected here, so changePassword's own validate call repeats the same
        // checks on the same text.
        btnChangePassword.setOnClickListener((View view)->{
            if (validate())
                changePassword();
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate, and it is treated the same as the
        // back key.
        if (item.getItemId() == android.R.id.home) {
            // APP icon in action bar clicked; go home
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void changePassword() {
        Log.d(TAG, "Login");
        // On this path message keeps whatever value it held before, and onLoginFailed shows that
        // value.
        if (!validate()) {
            onLoginFailed();
            return;
        }

        // The button stays disabled while the request is in flight so a second tap can't send it
        // twice; onLoginSuccess and onLoginFailed both enable it again.
        btnChangePassword.setEnabled(false);
        pDialog = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog);

        // bloke encargado de realizar la comprobación de contraseña en background
        oldPass = inputCurrentPassword.getText().toString();
        newPass = inputPassword1.getText().toString();

        user = MyPreferences.getUser(this).getEmail();

        Api.RaizApi.Normal.post(this).changePassword(MyPreferences.getToken(this), oldPass ,newPass).enqueue(new LaravelCallback<RespuestaCambiarPass>() {
            @Override
            public void onResponse(ApiCode code, Call<RespuestaCambiarPass> call, Response<RespuestaCambiarPass> response, Throwable error, String mensajeErrorLaravel) {
                // A body is required because the new token comes from it; a non-OK code, a null
                // response or an empty body all show the failure message.
                if(code==ApiCode.OK && response!=null && response.body()!=null) {
                    // The server hands back a fresh token, and later requests must use it in place
                    // of the old one.
                    MyPreferences.setToken(PasswordActivity.this,response.body().getNuevoToken());
                    message = "Contraseña cambiada";
                    Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();
                    onLoginSuccess();
                }
                else{
                    message = "No se ha podido cambiar la contraseña";
                    onLoginFailed();
                }
            }
        });
    }
    public void onLoginSuccess() {
        btnChangePassword.setEnabled(true);
        // MainActivity exposes a static open flag and instance, so after a change both screens are
        // closed.
        if (MainActivity.actividadAbierta)
            MainActivity.actividad.finish();
        setResult(RESULT_OK);
        finish();
    }
    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
        btnChangePassword.setEnabled(true);
    }
    /**
     * Each field is checked in turn without stopping early, so every field error shows at once.
     * For example, a current password "abc" fails the minimum of 5, while "secret1" and "secret2"
     * both pass the 6–15 length check, but the mismatch then marks the second field, so the result
     * is false.
     */
    public boolean validate() {
        boolean valid = true;
        String currentPassword = inputCurrentPassword.getText().toString();
        String password1 = inputPassword1.getText().toString();
        String password2 = inputPassword2.getText().toString();

        // The current password needs at least 5 characters, while each new password field needs
        // between 6 and 15.
        if (currentPassword.isEmpty() || currentPassword.length() < 5) {
            inputCurrentPassword.setError("mínimo  5 caracteres");
            valid = false;
        } else
            inputCurrentPassword.setError(null);

        if (password1.isEmpty() || password1.length() < 6 || password1.length() > 15) {
            inputPassword1.setError("entre 6 y 15 caracteres alfanuméricos");
            valid = false;
        } else
            inputPassword1.setError(null);

        if (password2.isEmpty() || password2.length() < 6 || password2.length() > 15) {
            inputPassword2.setError("entre 6 y 15 caracteres alfanuméricos");
            valid = false;
        } else
            inputPassword2.setError(null);

        // This check runs after the length check, so a mismatch message replaces the length
        // message on the second field; a match leaves the length check's result there.
        if (!password2.equals(password1)) {
            inputPassword2.setError("las contraseñas no coinciden");
            valid = false;
        }
        return valid;
    }
    /**
     * Turns the success code into a message, then routes it to onLoginSuccess or onLoginFailed.
     */
    private class Login extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... args) {
            return null;
        }
        @Override
        protected void onPostExecute(String file_url) {
            // pDialog is the dialog created in changePassword, so that method must have run before
            // this one.
            pDialog.dismiss();
            // For example, a success of -1 sets the wrong-password message and re-enables the
            // button, while a value below -2 matches no branch, so neither the message nor the
            // button changes.
            if (success > 0) {
                message = "Contraseña cambiada";
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                onLoginSuccess();
            }
            else if (success == 0) {
                message = "No se ha podido cambiar la contraseña";
                onLoginFailed();
            }
            else if (success == -1) {
                message = "Contraseña anterior incorrecta";
                onLoginFailed();
            }
            else if (success == -2) {
                message = "Usuario no encontrado";
                onLoginFailed();
            }

        }
    }


}
