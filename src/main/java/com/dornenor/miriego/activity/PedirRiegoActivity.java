/*
 * Android screen where the user asks for an irrigation slot by choosing an irrigation unit, a
 * date, a start hour and a duration, then sending the request. onCreate reads the intent extras,
 * sets up the toolbar, binds the views and wires the listeners, then loads the units for hydrantId
 * in the background; the reply fills the list of unit labels and wires the listeners again. The
 * accept button checks that all four fields have text, parses the texts written by the pickers
 * back into numbers, and hands them to PeticionRiego. The numeric result code leads to a toast
 * that closes the screen, or to an alert whose wording depends on EndPoints.isGuma().
 */
package com.dornenor.miriego.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dornenor.miriego.Comunicaciones.PeticionRiego;
import com.dornenor.miriego.Comunication.Api;
import com.dornenor.miriego.Comunication.ApiCode;
import com.dornenor.miriego.Comunication.LaravelCallback;
import com.dornenor.miriego.CustomViews.MyNumberPickerDialog;
import com.dornenor.miriego.Listeners.PeticionRiegoAsyncEnd;
import com.dornenor.miriego.R;
import com.dornenor.miriego.app.EndPoints;
import com.dornenor.miriego.helpers.MyPreferences;
import com.dornenor.miriego.model.UnidadRiego;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Response;

public class PedirRiegoActivity extends AppCompatActivity {
    private Toolbar toolbar;
    Button btnAceptar, btnCancelar;
    TextInputLayout tilUnidadRiego, tilFecha, tilHora, tilDuracion;
    TextInputEditText etUnidadRiego, etFecha, etHora, etDuracion;
    LinearLayout btnUnidadRiego, btnFechaRiego, btnHoraRiego, btnDuracionRiego;
    /**
     * Unit labels shown in the chooser, each as "id - nombre". It stays null until a load returns
     * at least one unit. The accept handler reads the unit id back from the text before the first
     * '-'.
     */
    String[] listItemsUnidades;
    /**
     * Keeps the last date picked, so the date picker reopens on it; before any pick it holds the
     * current date.
     */
    final Calendar myCalendar = Calendar.getInstance();
    private String nombreEquipo;
    private ActionBar mActionBar;
    /**
     * Hydrant whose irrigation units are loaded; it is 0 when the intent carries no "hydrantId"
     * extra.
     */
    private long hydrantId;
    ArrayList<UnidadRiego> mListaUnidadesRiego;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedir_riego);

        // getIntents must run before instanciarToolbar, because the title uses nombreEquipo.
        // findViews must run before crearListeners, because the listeners are set on the views it
        // assigns.
        getIntents();
        instanciarToolbar();
        findViews();
        crearListeners();

        // The request carries the stored user's token and hydrantId, and its result arrives
        // through the callback below.
        Call<ArrayList<UnidadRiego>> udrCall = Api.RaizApi.Normal.post(this).leerUdR(MyPreferences.getUser(this).getToken(),hydrantId);
        udrCall.enqueue(new LaravelCallback<ArrayList<UnidadRiego>>() {
            @Override
            public void onResponse(ApiCode code, Call<ArrayList<UnidadRiego>> call, Response<ArrayList<UnidadRiego>> response, Throwable t, String message) {
                // The list is reset on every reply, so any code other than OK, or an OK reply with
                // no body, leaves an empty list rather than an old one.
                mListaUnidadesRiego = new ArrayList<>();
                switch (code) {
                    case OK:
                        if (response != null && response.body() != null) {
                            mListaUnidadesRiego = response.body();
                        }
                        break;
                }

                // This runs for every result code, so the listeners are registered again even when
                // loading fails.
                montarUnidadesRiegoLista();
            }
        });

    }

    /**
     * Turns each loaded unit into a label, for example id 12 and name "Norte" give "12 - Norte".
     * With an empty or null list the array keeps its previous value, which is null at first, so
     * the chooser then has no items.
     */
    private void montarUnidadesRiegoLista() {
        if (mListaUnidadesRiego != null && mListaUnidadesRiego.size() > 0) {
            listItemsUnidades = new String[mListaUnidadesRiego.size()];
            for (int i = 0; i < mListaUnidadesRiego.size(); i++) {
                listItemsUnidades[i] = mListaUnidadesRiego.get(i).getId() + " - " + mListaUnidadesRiego.get(i).getNombre();
            }
        }
        // Registers every listener again, replacing the ones set in onCreate.
        crearListeners();
    }

    /**
     * The text layouts and edit texts only forward their taps to the matching LinearLayout, so
     * tapping anywhere on a field opens that field's picker. The LinearLayout listeners open the
     * dialogs and write the chosen values back as text.
     */
    private void crearListeners() {
        //region TIL LISTENERS
        tilUnidadRiego.setOnClickListener(v -> {
            // callOnClick exists from API 15 on and runs the listener directly; older versions
            // fall back to performClick.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnUnidadRiego.callOnClick();
            } else {
                btnUnidadRiego.performClick();
            }
        });
        etUnidadRiego.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnUnidadRiego.callOnClick();
            } else {
                btnUnidadRiego.performClick();
            }
        });

        tilFecha.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnFechaRiego.callOnClick();
            } else {
                btnFechaRiego.performClick();
            }
        });
        etFecha.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnFechaRiego.callOnClick();
            } else {
                btnFechaRiego.performClick();
            }
        });

        tilHora.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnHoraRiego.callOnClick();
            } else {
                btnHoraRiego.performClick();
            }
        });
        etHora.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnHoraRiego.callOnClick();
            } else {
                btnHoraRiego.performClick();
            }
        });

        tilDuracion.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnDuracionRiego.callOnClick();
            } else {
                btnDuracionRiego.performClick();
            }
        });
        etDuracion.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                btnDuracionRiego.callOnClick();
            } else {
                btnDuracionRiego.performClick();
            }
        });
        //endregion

        //region BTN LISTENERS
        btnUnidadRiego.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.unidad_de_riego));
            // -1 means no item is preselected. Picking an item closes the dialog and copies its
            // label into the field.
            builder.setSingleChoiceItems(listItemsUnidades, -1, (dialog, which) -> {
                dialog.dismiss();
                etUnidadRiego.setText(listItemsUnidades[which]);
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        });

        // monthOfYear is zero-based, so one is added for display and the day and month are
        // zero-padded. For example, day 5 with monthOfYear 2 gives "05-03-" followed by the year.
        DatePickerDialog.OnDateSetListener date = (view, year, monthOfYear, dayOfMonth) -> {
            myCalendar.set(Calendar.YEAR, year);
            myCalendar.set(Calendar.MONTH, monthOfYear);
            myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            String dia = dayOfMonth >= 10 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
            String mes = (monthOfYear + 1) >= 10 ? String.valueOf(monthOfYear + 1) : "0" + (monthOfYear + 1);
            etFecha.setText(dia + "-" + mes + "-" + year);
        };
        // The picker opens on the date held in myCalendar.
        btnFechaRiego.setOnClickListener(v -> new DatePickerDialog(this, date, myCalendar
                .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)).show());

        btnHoraRiego.setOnClickListener(v -> {
            // Offers hours 0 to 23 and writes them as, for example, "7:00h". The accept handler
            // keeps the part before ':' and gets 7.
            MyNumberPickerDialog mNumberPickerDialog = new MyNumberPickerDialog(this, getString(R.string.hora), ":00h", 0, 23);
            mNumberPickerDialog.setSelectNumberPickerValueEnd(selectedValue -> etHora.setText(selectedValue + ":00h"));
            mNumberPickerDialog.show();
        });

        btnDuracionRiego.setOnClickListener(v -> {
            // Offers 1 to 120 hours. The accept handler strips the literal " horas" before
            // parsing, so it depends on R.string.horas producing that same suffix.
            MyNumberPickerDialog mNumberPickerDialog = new MyNumberPickerDialog(this, getString(R.string.duraci_n), " horas", 1, 120);
            mNumberPickerDialog.setSelectNumberPickerValueEnd(selectedValue -> etDuracion.setText(selectedValue + " " + getString(R.string.horas)));
            mNumberPickerDialog.show();
        });
        //endregion

        btnCancelar.setOnClickListener(v -> {
            // Cancel leaves the screen the same way the back key does.
            onBackPressed();
        });

        btnAceptar.setOnClickListener(v -> {
            // This only checks that each field is non-empty. The parsing below assumes the formats
            // the pickers write: "05-03-YYYY" splits on '-' into day 5, month 3 (one-based) and
            // the year; "7:00h" gives hour 7; "12 horas" gives duration 12. A text in any other
            // form makes Integer.parseInt throw here.
            if (Objects.requireNonNull(etUnidadRiego.getText()).toString().length() > 0 &&
                    Objects.requireNonNull(etFecha.getText()).toString().length() > 0 &&
                    Objects.requireNonNull(etHora.getText()).toString().length() > 0 &&
                    Objects.requireNonNull(etDuracion.getText()).toString().length() > 0) {
                int dia = Integer.parseInt(etFecha.getText().toString().split("-")[0]);
                int mes = Integer.parseInt(etFecha.getText().toString().split("-")[1]);
                int anio = Integer.parseInt(etFecha.getText().toString().split("-")[2]);
                int hora = Integer.parseInt(etHora.getText().toString().split(":")[0]);
                int duracion = Integer.parseInt(etDuracion.getText().toString().replace(" horas", ""));

                // The unit id comes from the label, so "12 - Norte" gives 12. The last argument is
                // false on this first attempt.
                PeticionRiego peticionRiego = new PeticionRiego(this, Integer.parseInt(etUnidadRiego.getText().toString().split("-")[0].trim()), dia, mes, anio, hora, duracion, false);
                peticionRiego.setPeticionRiegoAsyncEnd((codigo, mensaje) -> {
                    // A positive code means the request was granted: a short toast is shown and
                    // the screen closes.
                    if (codigo > 0) {
                        Toast.makeText(this, "Petición realizada con éxito.", Toast.LENGTH_SHORT).show();
                        finish();
                        finish();
                    } else {
                        // The failure dialogs are built inside runOnUiThread, so they are created
                        // on the main thread whichever thread delivers the callback.
                        runOnUiThread(() -> {
                            // The server type decides how a negative code is read. The same number
                            // means different things in the two tables, for example -1 is "ask 24h
                            // ahead" here but "overlapping irrigation" in the other branch.
                            if (EndPoints.isGuma()) {
                                // Only -8 and -9 are warnings the user may override. The other
                                // codes just show a message.
                                if (codigo == -8 || codigo == -9) {
                                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
                                    mbuilder.setCancelable(false);
                                    mbuilder.setTitle("Atención");

                                    mbuilder.setNegativeButton("Cancelar", (dialogInterface, i) -> dialogInterface.dismiss());
                                    mbuilder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Sends the same request again with the last argument
                                            // true. dia, mes, anio, hora and duracion are the
                                            // values captured earlier, but the unit id is read
                                            // from the field again at click time.
                                            PeticionRiego peticionRiego = new PeticionRiego(PedirRiegoActivity.this, Integer.parseInt(etUnidadRiego.getText().toString().split("-")[0].trim()), dia, mes, anio, hora, duracion, true);
                                            peticionRiego.setPeticionRiegoAsyncEnd(new PeticionRiegoAsyncEnd() {
                                                @Override
                                                public void onEnd(int codigo, String mensaje) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            AlertDialog.Builder builder = new AlertDialog.Builder(PedirRiegoActivity.this);
                                                            builder.setCancelable(false);
                                                            builder.setTitle("Atención");

                                                            builder.setPositiveButton("Aceptar", (dialogInterface, i) -> dialogInterface.dismiss());
                                                            // A message from the request is shown first. Without
                                                            // one, the sign of codigo chooses a generic failure
                                                            // or success text.
                                                            if (mensaje != null) {
                                                                builder.setMessage(mensaje);
                                                            } else {
                                                                if (codigo < 0) {
                                                                    builder.setMessage("NO SE HA PODIDO REALIZAR LA PETICION");
                                                                } else {
                                                                    builder.setMessage("PETICION REALIZADA CON ÉXITO");
                                                                }
                                                            }
                                                            builder.show();
                                                        }
                                                    });
                                                }
                                            });
                                            peticionRiego.ejecutar();
                                        }
                                    });
                                    // The request's own message is preferred. The fixed texts are
                                    // used only when it is null.
                                    if (mensaje != null) {
                                        mbuilder.setMessage(mensaje);
                                    } else {
                                        switch (codigo) {
                                            case -8:
                                                mbuilder.setMessage("CAUDAL DE ESTACIÓN DE BOMBEO SUPERADO. CON ESTE RIEGO SE SOBRECARGARÁ LA RED Y PODRÍA VARIAR LA PRESIÓN. ¿DESEA REALIZAR LA PETICIÓN DE TODOS MODOS?");
                                                break;
                                            case -9:
                                                mbuilder.setMessage("CAUDAL DE RED DE RIEGO SUPERADO. CON ESTE RIEGO SE SOBRECARGARÁ LA RED Y PODRÍA VARIAR LA PRESIÓN. ¿DESEA REALIZAR LA PETICIÓN DE TODOS MODOS?");
                                                break;
                                        }
                                    }
                                    mbuilder.show();
                                } else {
                                    AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
                                    mbuilder.setCancelable(false);
                                    mbuilder.setTitle("Atención");
                                    mbuilder.setPositiveButton("Aceptar", (dialogInterface, i) -> dialogInterface.dismiss());
                                    if (mensaje != null) {
                                        mbuilder.setMessage(mensaje);
                                    } else {
                                        // With a null message, any code outside -1 to -7 leaves
                                        // the dialog with only its title and button.
                                        switch (codigo) {
                                            case -1:
                                                mbuilder.setMessage("NO ES POSIBLE CONCEDER EL RIEGO. PIDA CON 24H O MÁS DE ANTELACIÓN");
                                                break;
                                            case -2:
                                                mbuilder.setMessage("NO ES POSIBLE CONCEDER EL RIEGO. FUERA DE HORARIO DE BOMBEO.");
                                                break;
                                            case -3:
                                                mbuilder.setMessage("NO ES POSIBLE CONCEDER EL RIEGO. HIDRANTE OCUPADO.");
                                                break;
                                            case -4:
                                                mbuilder.setMessage("NO ES POSIBLE CONCEDER EL RIEGO. CAUDAL DE ESTACIÓN DE BOMBEO SUPERADO.");
                                                break;
                                            case -5:
                                                mbuilder.setMessage("NO SE HA PODIDO REALIZAR LA PETICION");
                                                break;
                                            case -6:
                                                mbuilder.setMessage("NO ES POSIBLE CONCEDER EL RIEGO. EL EQUIPO ESTÁ DESCONECTADO.");
                                                break;
                                            case -7:
                                                mbuilder.setMessage("NO ES POSIBLE CONCEDER EL RIEGO. CAUDAL DE RED DE RIEGO SUPERADO.");
                                                break;
                                        }
                                    }
                                    mbuilder.show();
                                }
                            } else {
                                // In this table, -5 and every code not listed fall to the default
                                // error text.
                                AlertDialog.Builder mbuilder = new AlertDialog.Builder(this);
                                mbuilder.setCancelable(false);
                                mbuilder.setTitle("Atención");
                                mbuilder.setPositiveButton("Aceptar", (dialogInterface, i) -> dialogInterface.dismiss());
                                if (mensaje != null) {
                                    mbuilder.setMessage(mensaje);
                                } else {
                                    switch (codigo) {
                                        case -1:
                                            mbuilder.setMessage("RIEGO SOLAPADO: EN ESE HIDRANTE YA HAY UN RIEGO A ESAS HORAS.");
                                            break;
                                        case -2:
                                            mbuilder.setMessage("NO ESTÁ EN PLAZO PARA PEDIR RIEGO (LO ESTÁ INTENTANDO PEDIR CON MUY POCA ANTELACIÓN).");
                                            break;
                                        case -3:
                                            mbuilder.setMessage("NO SE HA PODIDO GENERAR LA CONCESIÓN.");
                                            break;
                                        case -4:
                                            mbuilder.setMessage("LA UDR NO PERTENECE AL USUARIO DEL TOKEN.");
                                            break;
                                        case -6:
                                            mbuilder.setMessage("REMOTA GPRS DESCONECTADA");
                                            break;
                                        default:
                                            mbuilder.setMessage("ERROR AL GENERAR LA CONCESIÓN.");
                                            break;
                                    }
                                }
                                // Any exception thrown by show is ignored, so if the dialog cannot
                                // be displayed the user gets no feedback.
                                try {
                                    mbuilder.show();
                                } catch (Exception e) {
                                    //No hacer nada
                                }
                            }
                        });
                    }
                });
                // Starts the request. Its outcome only reaches this screen through the listener
                // set above.
                peticionRiego.ejecutar();
            } else {
                // Shown when any of the four fields is still empty; nothing is sent.
                Toast.makeText(this, "Introduzca datos válidos en los campos del formulario", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The LinearLayouts named btn* are the tap targets that open the pickers. The text fields and
     * their layouts forward their own taps to them.
     */
    private void findViews() {
        //region BUTTONS
        btnAceptar = findViewById(R.id.btn_aceptar_riego);
        btnCancelar = findViewById(R.id.btn_cancelar_riego);
        //endregion

        //region TILs
        tilUnidadRiego = findViewById(R.id.til_unidad_riego);
        tilFecha = findViewById(R.id.til_fecha);
        tilHora = findViewById(R.id.til_hora);
        tilDuracion = findViewById(R.id.til_duracion);
        //endregion

        //region EDIT TEXTs
        etUnidadRiego = findViewById(R.id.campo_unidad_riego);
        etFecha = findViewById(R.id.campo_fecha);
        etHora = findViewById(R.id.campo_hora);
        etDuracion = findViewById(R.id.campo_duracion);
        //endregion

        //region LAYOUTS
        btnUnidadRiego = findViewById(R.id.btn_unidad_riego);
        btnFechaRiego = findViewById(R.id.btn_fecha_riego);
        btnHoraRiego = findViewById(R.id.btn_hora_riego);
        btnDuracionRiego = findViewById(R.id.btn_duracion_riego);
        //endregion
    }

    private void instanciarToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        //noinspection ConstantConditions
        mActionBar = getSupportActionBar();
        // getSupportActionBar is assumed non-null because the toolbar was just installed. When
        // nombreEquipo is missing, the title is the resource string followed by a single space.
        mActionBar.setDisplayHomeAsUpEnabled(true);
        mActionBar.setTitle(getString(R.string.peticion_riego_equipo) + " " + (nombreEquipo == null ? "" : nombreEquipo));
    }

    private void getIntents() {
        nombreEquipo = getIntent().getStringExtra("nombreEquipo");
        // A missing "hydrantId" extra yields 0, which is then sent to leerUdR as is.
        hydrantId = getIntent().getLongExtra("hydrantId", 0);
    }
}
