/*
 * Loads one hydrant's alarm settings from the server, lets the user edit them, and posts them
 * back. onCreate reads the hydrant id from the launching intent and wires the widgets. It then
 * shows a blocking progress dialog while the current values are fetched, and the callback fills
 * the text fields, the checkboxes and the from/to hours. The time pickers write the chosen times
 * into hourFrom/minFrom and hourTo/minTo. The accept button sends those fields, the field text and
 * the checkbox states once validate passes, and the shared pDialog is closed in each callback or
 * in onDestroy.
 */
package com.dornenor.miriego.activity;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.Comunication.Respuestas.RespuestaColumnGeneral;
import com.dornenor.miriego.R;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.RespuestaGetCnfAlarm;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityNotificationConfig extends AppCompatActivity {

    // Datos de la toolbar
    private Toolbar toolbar;
    private ActionBar mActionBar;
    /**
     * Hydrant whose settings are read and written; it comes from the "hydrantId" intent extra and
     * is sent as a string on both requests.
     */
    private long hydrantId;
    private EditText edTxtPresion;
    private EditText edTxtMinutos;
    private AppCompatButton btnAccept;
    private AppCompatButton btnCancel;
    /**
     * Raw text of the minutes field, captured only when accept is pressed and validate has passed.
     */
    private String minutos;
    private String presion;
    private CheckBox chkPresion;
    private CheckBox chkCompuerta;
    private CheckBox chkCierre;
    private CheckBox chkHourAct;
    private RelativeLayout relativeLayoutSwitchOff;
    private LinearLayout linearLayoutButtons;
    private RelativeLayout relativeLayoutPressureConfig;
    private View divider1;
    private View divider2;
    /**
     * Checkbox states copied at save time and sent to the server as 1 or 0.
     */
    private boolean boolPresion;
    private boolean boolCierre;
    private boolean boolCompuerta;
    private boolean boolHourActiv;
    private RelativeLayout linLayGap;
    private RelativeLayout relLayFrom;
    private RelativeLayout relLayTo;
    private TextView txtFrom;
    private TextView txtTo;
    private AppCompatSpinner spDesfase;
    private Calendar mCalendar;
    /**
     * Start of the notification window in 24-hour form. It stays 0 until the server answer or a
     * picker sets it, and it seeds the picker's initial time.
     */
    private int hourFrom;
    private int minFrom;
    /**
     * End of the window, handled the same way as the start fields.
     */
    private int hourTo;
    private int minTo;
    private SeekBar mSeekBarPressure;
    private ImageButton imgInfo;

    private int resultado = -1;

    /**
     * Shared by the load and save requests; whichever instance it holds last is the one onDestroy
     * dismisses.
     */
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notification_config);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);//Sets the toolbar
        setSupportActionBar(toolbar);
        mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);//Set the button to go to the parent
        }
        mActionBar.setTitle("Configuración");

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, since they are read without a null check;
        // getLong yields 0 if the key is absent.
        hydrantId = extras.getLong("hydrantId");

        linLayGap = (RelativeLayout) findViewById(R.id.relativeLayoutGap2);

        txtFrom = (TextView) findViewById(R.id.textViewFrom);
        txtTo = (TextView) findViewById(R.id.textViewTo);

        edTxtPresion = (EditText) findViewById(R.id.editTextNotifPres);
        // Touching the field clears it so a new value can be typed. Returning false lets the touch
        // still reach the field for focus and cursor handling.
        edTxtPresion.setOnTouchListener((view, motionEvent) -> {
            edTxtPresion.setText("");
            return false;
        });

        chkPresion = (CheckBox) findViewById(R.id.checkboxPresion);
        // Toggling any of the three alarm boxes hides the soft keyboard left open by the text
        // fields.
        chkPresion.setOnCheckedChangeListener((compoundButton, b) -> hideSoftKeyboard());

        chkCierre = (CheckBox) findViewById(R.id.checkBoxCierre);
        chkCierre.setOnCheckedChangeListener((compoundButton, b) -> hideSoftKeyboard());

        chkCompuerta = (CheckBox) findViewById(R.id.checkBoxCompuerta);
        chkCompuerta.setOnCheckedChangeListener((compoundButton, b) -> hideSoftKeyboard());

        edTxtMinutos = (EditText) findViewById(R.id.editTextNotifMin);
        // Touching the minutes field also ticks the pressure-alarm box, since these minutes are
        // the delay for the pressure alarm (tiempoParaAlarmaPresion in the loaded settings).
        edTxtMinutos.setOnTouchListener((view, motionEvent) -> {
            edTxtMinutos.setText("");
            chkPresion.setChecked(true);
            return false;
        });

        // Mirrors the server's send-between-hours flag; unlike the other boxes, it has no keyboard
        // listener.
        chkHourAct = (CheckBox)findViewById(R.id.checkBoxHourConfirmar);

        relLayFrom= (RelativeLayout)findViewById(R.id.relativeLayoutNotifFrom);
        // Tapping either time row opens a 24-hour picker seeded with the currently stored time.
        relLayFrom.setOnClickListener(view -> getHourFrom());

        relLayTo= (RelativeLayout)findViewById(R.id.relativeLayoutNotifTo);
        relLayTo.setOnClickListener(view -> getHourTo());


        btnAccept = (AppCompatButton) findViewById(R.id.buttonAceptarNotif);
        //Envía la configuración al servidor
        btnAccept.setOnClickListener(view -> {

            // A stored user without a token only gets a toast; nothing is validated or sent.
            if (MyPreferences.getUser(this).getToken() != null) {
                if (validate()) {
                    // A new dialog replaces the loading one, so pDialog now refers to this save
                    // dialog.
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage("Guardando cambios...");
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);

                    // Read after validate, so both strings are non-empty and the pressure text is
                    // an integer no greater than 4.
                    minutos = edTxtMinutos.getText().toString();
                    presion = edTxtPresion.getText().toString();

                    boolPresion = chkPresion.isChecked();
                    boolCierre = chkCierre.isChecked();
                    boolCompuerta = chkCompuerta.isChecked();
                    boolHourActiv = chkHourAct.isChecked();

                    pDialog.show();
                    // Every value goes as a string: booleans as "1" or "0" and times as plain
                    // numbers, so 7:05 sends hourFrom "7" and minFrom "5". The argument order must
                    // match setCnfAlarm's parameters.
                    Api.RaizApi.Normal.post(ActivityNotificationConfig.this).setCnfAlarm(MyPreferences.getToken(ActivityNotificationConfig.this),
                            String.valueOf(hydrantId),
                            String.valueOf(minutos),
                            String.valueOf(presion),
                            String.valueOf(boolPresion ? 1 : 0),
                            String.valueOf(boolCierre ? 1 : 0),
                            String.valueOf(boolCompuerta ? 1 : 0),
                            String.valueOf(hourFrom),
                            String.valueOf(minFrom),
                            String.valueOf(hourTo),
                            String.valueOf(minTo),
                            String.valueOf(boolHourActiv ? 1 : 0)
                    ).enqueue(new LaravelCallback<RespuestaColumnGeneral>() {
                        @Override
                        public void onResponse(ApiCode code,
                                               Call<RespuestaColumnGeneral> call,
                                               Response<RespuestaColumnGeneral> response,
                                               Throwable failThrow,
                                               String messageText) {
                            if (pDialog != null) {
                                pDialog.dismiss();
                            }
                            // Only OK and FAIL produce a message; any other code just closes the
                            // dialog and leaves the screen open for another try.
                            switch (code) {
                                case OK:
                                    Toast.makeText(getApplicationContext(), "Configuración enviada con éxito", Toast.LENGTH_LONG).show();
                                    // On success the screen closes and returns to whatever opened
                                    // it.
                                    ActivityNotificationConfig.this.finish();
                                    break;
                                case FAIL:
                                    Toast.makeText(getApplicationContext(), "Conexión no disponible, vuelva a intentarlo", Toast.LENGTH_LONG).show();
                                    break;
                            }
                        }
                    });

                }
            } else {
                Toast.makeText(ActivityNotificationConfig.this, "No hay usuario registrado", Toast.LENGTH_SHORT).show();
            }
        });
        btnCancel = (AppCompatButton) findViewById(R.id.buttonCancelarNotif);
        // Cancel discards the edits; nothing is sent.
        btnCancel.setOnClickListener(view -> finish());

        relativeLayoutSwitchOff = (RelativeLayout) findViewById(R.id.relLaySwitchOff);
        linearLayoutButtons = (LinearLayout) findViewById(R.id.linearLayout3);
        relativeLayoutPressureConfig = (RelativeLayout) findViewById(R.id.relLayPressureConfig);
        divider1 = findViewById(R.id.viewDivider1);
        divider2 = findViewById(R.id.viewDivider2);

        // The dialog cannot be cancelled, which blocks input until the current settings arrive. It
        // is dismissed in the callback, or in onDestroy if the screen closes first.
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Cargando configuracion...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
        // The request runs asynchronously, so onCreate returns first and the callback fills the
        // form later. The token and hydrantId select the settings to fetch.
        Api.RaizApi.Normal.post(ActivityNotificationConfig.this).getCnfAlarm(MyPreferences.getToken(ActivityNotificationConfig.this), hydrantId).enqueue(new LaravelCallback<RespuestaGetCnfAlarm>() {
            @Override
            public void onResponse(ApiCode code, Call<RespuestaGetCnfAlarm> call, Response<RespuestaGetCnfAlarm> response, Throwable failThrow, String messageText) {
                // Dismissed before the result is checked, so a failed load also unblocks the
                // screen.
                pDialog.dismiss();
                // A non-OK code, a missing response or an empty body leaves the fields at their
                // layout defaults and the time fields at 0.
                if (code == ApiCode.OK && response != null && response.body() != null) {
                    RespuestaGetCnfAlarm configuracion = response.body();
                    edTxtMinutos.setText(String.valueOf(configuracion.getTiempoParaAlarmaPresion()));
                    edTxtPresion.setText(String.valueOf(configuracion.getPresionLimite()));
                    chkPresion.setChecked(configuracion.isEnviarAlarmaPresion());
                    chkCierre.setChecked(configuracion.isEnviarAlarmaCierre());
                    chkCompuerta.setChecked(configuracion.isEnviarAlarmaCompuerta());
                    // The fields are stored as well as the labels, because save sends these fields
                    // and the pickers open at them.
                    hourTo = configuracion.getHoraFin();
                    minTo = configuracion.getMinFin();
                    hourFrom = configuracion.getHoraIni();
                    minFrom = configuracion.getMinIni();
                    // For example, an end time of 8 and 0 is shown as "08:00".
                    showHour(txtTo, configuracion.getHoraFin(), configuracion.getMinFin());
                    showHour(txtFrom, configuracion.getHoraIni(), configuracion.getMinIni());
                    chkHourAct.setChecked(configuracion.isEnviarEntreHoras());
                } else {
                    Toast.makeText(getApplicationContext(), "No se ha podido conectar con el servidor, pruebe más tarde", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Checks both text fields and sets or clears each field's error, so stale messages vanish once
     * the input is fixed; returns false if any check fails. Minutes only need to be non-empty.
     * Pressure must parse as an int no greater than 4: "4" passes, "5" fails, and "4.5" fails
     * through the catch.
     */
    public boolean validate() {
        boolean valid = true;
        String minutes = edTxtMinutos.getText().toString();
        String pressure = edTxtPresion.getText().toString();

        if (minutes.isEmpty()) {
            edTxtMinutos.setError("no puede estar vacío");
            valid = false;
        } else {
            edTxtMinutos.setError(null);
        }

        if (pressure.isEmpty()) {
            edTxtPresion.setError("no puede estar vacío");
            valid = false;
        } else {
            try {
                // Re-reads the field rather than using pressure; it is the same text.
                if (Integer.valueOf(edTxtPresion.getText().toString()) > 4) {
                    edTxtPresion.setError("debe de ser menor que 4");
                    valid = false;
                } else {
                    edTxtPresion.setError(null);
                }
            } catch (Exception e) {
                // Not a whole number, e.g. "4.5", so it cannot be checked against the limit.
                edTxtPresion.setError("debe de ser menor que 4");
                valid = false;
            }
        }
        return valid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A late answer then finds the dialog already closed instead of a detached window.
        if (pDialog != null) pDialog.dismiss();
    }

    /**
     * Does nothing when no view has focus, because the window token is taken from the focused
     * view.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    //Opciones de click en la toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home is the up arrow enabled in onCreate; other items are left to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: //Flecha de volver atrás. El id es por defecto...
                this.finish(); //..por lo tanto se sale de la actividad.
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Opens a 24-hour picker at the current start time. On confirm it stores the hour and minute
     * and redraws txtFrom. Setting HOUR_OF_DAY and reading it back returns the same value for 0 to
     * 23, so hourFrom equals selectedHour.
     */
    public void getHourFrom(){
        TimePickerDialog.OnTimeSetListener onTimeSetListener= (timePicker, selectedHour, selectedMinute) -> {
            mCalendar= Calendar.getInstance();
            mCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            mCalendar.set(Calendar.MINUTE, selectedMinute);
            hourFrom= mCalendar.get(Calendar.HOUR_OF_DAY);
            minFrom= selectedMinute;
            showHour(txtFrom, hourFrom, selectedMinute);
        };
        new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, onTimeSetListener,
                hourFrom, minFrom, true).show();
    }

    /**
     * Same as getHourFrom for the end of the window; it writes hourTo, minTo and txtTo.
     */
    public void getHourTo(){
        TimePickerDialog.OnTimeSetListener onTimeSetListener= (timePicker, selectedHour, selectedMinute) -> {
            mCalendar= Calendar.getInstance();
            mCalendar.set(Calendar.HOUR_OF_DAY, selectedHour);
            mCalendar.set(Calendar.MINUTE, selectedMinute);
            hourTo= mCalendar.get(Calendar.HOUR_OF_DAY);
            minTo= selectedMinute;
            showHour(txtTo, hourTo, selectedMinute);
        };
        new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_LIGHT, onTimeSetListener,
                hourTo, minTo, true).show();
    }

    /**
     * Formats the time as HH:mm by padding each part below 10 with a leading zero: 9 and 5 give
     * "09:05", while 14 and 30 give "14:30" unchanged.
     */
    public void showHour(TextView txt, int hours, int minutes){
        String minuteTemp=String.valueOf(minutes);
        if(minutes< 10)
        {minuteTemp="0"+minutes;}
        String hourTemp= String.valueOf(hours);
        if(hours< 10)
        {hourTemp="0"+hours;}
        String resultHour= hourTemp+":"+minuteTemp;
        txt.setText(resultHour);
    }
}
