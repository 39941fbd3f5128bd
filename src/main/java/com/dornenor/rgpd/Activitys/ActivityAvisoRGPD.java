/*
 * Shows a notice that the legal texts passed in the intent were updated, and records the user's
 * acceptance on the server. onCreate reads the list, binds the views, wires the listeners, applies
 * the notice style and builds the texts. The style comes from ActivityPadre, which loads it inside
 * setContentView, so that call must come first. Accepting sends acceptance and reports the outcome
 * through static callbacks on RGPD, and pressing back reports KO or OK depending on whether any
 * text is mandatory. Both links open LeerTextosActivityRGPD in read mode, forwarding the language,
 * app id, app name and list style.
 */
package com.dornenor.rgpd.Activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.rgpd.R;
import com.dornenor.rgpd.Comunication.Api;
import com.dornenor.rgpd.Comunication.ApiCode;
import com.dornenor.rgpd.Comunication.LaravelCallback;
import com.dornenor.rgpd.Config;
import com.dornenor.rgpd.Objetos.Texto;
import com.dornenor.rgpd.RGPD;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityAvisoRGPD extends ActivityPadre {
    /**
     * Intent key for the texts list; obtenerTextosIntent reads the same value as a literal.
     */
    public static final String TAG_LISTA_TEXTOS = "lista_textos";
    /**
     * Intent key for the app name, forwarded to the reading screen and read by ActivityPadre as
     * the toolbar title.
     */
    public static final String TAG_NOMBRE_APP = "nombre_app";
    private ImageView icono;
    private Button botonAceptar;
    private View separacionIconoTexto;
    private LinearLayout contenedorTexto;
    private TextView txtTituloContenido;
    private TextView txtPrimerTexto;
    private TextView txtSegundoTexto;
    private TextView txtCheckAvisos;
    private LinearLayout contenedorCheck;
    private TextView txtInformativa;
    private CheckBox checkBox;

    /**
     * Texts to accept, taken from the intent; ponerTextos, the accept listener and onBackPressed
     * all iterate it, so it must be non-null before they run.
     */
    ArrayList<Texto> textos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: ActivityPadre's override fills estiloPantallaAviso here, and
        // customizarPantallas reads it.
        setContentView(R.layout.activity_aviso);
        obtenerTextosIntent();
        findViews();
        crearListeners();
        customizarPantallas();
        // Runs after findViews and obtenerTextosIntent, because it writes into the bound views
        // using textos.
        ponerTextos();
    }

    /**
     * Every value is a resource id from estiloPantallaAviso; dimensions become pixels through
     * getDimension, which is why the text size is passed as COMPLEX_UNIT_PX, so it is not scaled
     * again.
     */
    private void customizarPantallas() {
        ((LinearLayout)findViewById(R.id.contenedor_imagen)).setGravity(estiloPantallaAviso.getGravityIcon());
        findViewById(R.id.contenedor_imagen).setPadding(0, (int)getResources().getDimension(estiloPantallaAviso.getMarginTopIcon()), 0, 0);
        icono.setImageResource(estiloPantallaAviso.getSrcIcon());
        icono.getLayoutParams().width = (int)getResources().getDimension(estiloPantallaAviso.getWidthIcon());
        icono.setImageResource(estiloPantallaAviso.getSrcIcon());
        separacionIconoTexto.getLayoutParams().height = (int)getResources().getDimension(estiloPantallaAviso.getMarginBottomIcon());
        botonAceptar.setBackgroundResource(estiloPantallaAviso.getBackgroundColorAceptar());
        botonAceptar.setTextColor(getResources().getColor(estiloPantallaAviso.getTextColorAceptar()));
        botonAceptar.setTypeface(ResourcesCompat.getFont(this,estiloPantallaAviso.getTextFontAceptar()));
        botonAceptar.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(estiloPantallaAviso.getTextSizeAceptar()));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) botonAceptar.getLayoutParams();
        // The same margin resource is used on all four sides of the accept button.
        params.setMargins((int)getResources().getDimension(estiloPantallaAviso.getMargenAceptar()),(int)getResources().getDimension(estiloPantallaAviso.getMargenAceptar()),(int)getResources().getDimension(estiloPantallaAviso.getMargenAceptar()),(int)getResources().getDimension(estiloPantallaAviso.getMargenAceptar()));
        contenedorTexto.setPadding((int)getResources().getDimension(estiloPantallaAviso.getPaddingTextos()),(int)getResources().getDimension(estiloPantallaAviso.getPaddingTextos()),(int)getResources().getDimension(estiloPantallaAviso.getPaddingTextos()),(int)getResources().getDimension(estiloPantallaAviso.getPaddingTextos()));
    }


    private void crearListeners() {
        botonAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox only matters when at least one text is mandatory; with none,
                // including an empty list, acceptance is sent at once.
                boolean hayObligatorios = false;
                for (Texto texto : textos){
                    if (texto.esObligatorio()){
                        hayObligatorios = true;
                        break;
                    }
                }
                if (!hayObligatorios){
                    marcarAceptados();
                }else {
                    if (checkBox.isChecked()){
                        marcarAceptados();
                    }else {
                        // Mandatory texts with the box unchecked only show a warning, so nothing
                        // is sent and the screen stays open.
                        new AlertDialog.Builder(ActivityAvisoRGPD.this)
                                .setTitle(R.string.atencion)
                                .setMessage(R.string.acepte_condiciones)
                                .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                    }
                                })
                                .show();
                    }
                }
            }
        });

        // Both links build the same intent; setting TAG_TIPO_PANTALLA to TAG_PANTALLA_LEER makes
        // ActivityPadre in the new screen load "customizacion_lista" instead of "customizacion".
        txtCheckAvisos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAvisoRGPD.this, LeerTextosActivityRGPD.class);
                intent.putExtra("idioma", getIntent().getStringExtra("idioma"));
                // DEFAULT_ID_APP is the fallback id when the extra is missing, matching marcarAceptados.
                intent.putExtra("id_app", getIntent().getLongExtra("id_app",Config.DEFAULT_ID_APP));
                intent.putExtra(TAG_NOMBRE_APP, getIntent().getStringExtra(TAG_NOMBRE_APP));
                intent.putExtra("customizacion_lista",getIntent().getSerializableExtra("customizacion_lista"));
                intent.putExtra(TAG_TIPO_PANTALLA,ActivityPadre.TAG_PANTALLA_LEER);
                startActivity(intent);
            }
        });

        txtInformativa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityAvisoRGPD.this, LeerTextosActivityRGPD.class);
                intent.putExtra("idioma", getIntent().getStringExtra("idioma"));
                intent.putExtra("id_app", getIntent().getLongExtra("id_app",Config.DEFAULT_ID_APP));
                intent.putExtra(TAG_NOMBRE_APP, getIntent().getStringExtra(TAG_NOMBRE_APP));
                intent.putExtra("customizacion_lista",getIntent().getSerializableExtra("customizacion_lista"));
                intent.putExtra(TAG_TIPO_PANTALLA,ActivityPadre.TAG_PANTALLA_LEER);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the user code, app id and language from this screen's intent to aceptarVersiones, then
     * reports the result to RGPD's static listeners.
     */
    private void marcarAceptados(){
        Api.RaizApi.Normal.post(this)
                .aceptarVersiones(getIntent().getStringExtra("codigo_usuario"),getIntent().getLongExtra("id_app",Config.DEFAULT_ID_APP),getIntent().getStringExtra("idioma"))
                .enqueue(new LaravelCallback<Void>() {
                    @Override
                    public void onResponse(ApiCode code, Call<Void> call, Response<Void> response, Throwable t, String errorBody) {
                        // Only OK and FAIL notify a listener; any other code just finishes.
                        switch (code){
                            case OK:
                                if (RGPD.onOKTextosEnd != null){
                                    RGPD.onOKTextosEnd.onOK();
                                }
                                break;
                            case FAIL:
                                if (RGPD.onErrorTextosEnd != null){
                                    // The error listener always gets a string: the throwable's
                                    // message, or "" when the throwable or its message is null.
                                    RGPD.onErrorTextosEnd.onError(t != null && t.getMessage() != null? t.getMessage():"");
                                }
                                break;
                        }
                        finish();
                    }
                });
        // Runs right after enqueue, so the screen closes without waiting for the response; the
        // callback still notifies the RGPD listeners when the response arrives.
        finish();

    }

    private void obtenerTextosIntent(){
        // Unchecked cast; the intent must carry an ArrayList of Texto under this key.
        textos = (ArrayList<Texto>) getIntent().getSerializableExtra("lista_textos");
    }

    private void findViews(){
        icono = findViewById(R.id.icono);
        botonAceptar = findViewById(R.id.boton_aceptar);
        separacionIconoTexto = findViewById(R.id.separacion_icono_texto);
        contenedorTexto = findViewById(R.id.contenedor_texto_texto);
        txtTituloContenido = findViewById(R.id.titulo_texto);
        txtPrimerTexto = findViewById(R.id.primer_texto);
        txtSegundoTexto = findViewById(R.id.segundo_texto);
        txtCheckAvisos = findViewById(R.id.txt_check_avisos);
        contenedorCheck = findViewById(R.id.contenedor_check);
        txtInformativa = findViewById(R.id.txt_informativo);
        checkBox = findViewById(R.id.checkbox_aviso);
    }

    /**
     * Builds the joined names, the update sentence and the check link, and chooses between the
     * checkbox and the informative link.
     */
    private void ponerTextos(){
        boolean hayObligatorios = false;
        StringBuilder nombresTextos = new StringBuilder();
        // With names A, B, C the loop gives " A , B <y> C", where <y> is the R.string.y resource.
        // An empty list leaves the names empty and no text mandatory.
        if (textos.size() > 1){
            for (int i = 0; i < textos.size() ; i++) {
                if (textos.get(i).esObligatorio()){
                    hayObligatorios = true;
                }
                if (i != 0){
                    if (i == textos.size()-1){
                        nombresTextos.append(" ").append(getString(R.string.y));
                    }else {
                        nombresTextos.append(" ").append(",");
                    }
                }
                nombresTextos.append(" ").append(textos.get(i).getNombre());
            }
        }else if (textos.size() == 1){
            nombresTextos.append(" ").append(textos.get(0).getNombre());
            // With one text, whether the checkbox shows depends only on that text.
            hayObligatorios = textos.get(0).esObligatorio();
        }

        txtTituloContenido.setText(nombresTextos.toString());
        StringBuilder textoPrimerTexto = new StringBuilder();
        // The R.string.s and R.string.n suffixes are added only when there is more than one text.
        textoPrimerTexto.append(getString(R.string.hemos_actualizado))
                .append(textos.size()>1?getString(R.string.s):"")
                .append(nombresTextos)
                .append(" ").append(getString(R.string.que_explica)).append(textos.size()>1?getString(R.string.n):"")
                .append(" ").append(getString(R.string.exactamente_como_se_utilizan_tus_datos));
        txtPrimerTexto.setText(textoPrimerTexto);
        StringBuilder segundoTexto = new StringBuilder();
        // Sets the layout's own text again, unchanged.
        segundoTexto.append(txtSegundoTexto.getText().toString());
        txtSegundoTexto.setText(segundoTexto);
        StringBuilder checkTexto = new StringBuilder();
        // The link is the layout text followed by the joined names; all of it is underlined below.
        checkTexto.append(txtCheckAvisos.getText().toString()).append(nombresTextos);
        txtCheckAvisos.setText(checkTexto);
        SpannableString spannableString = new SpannableString(txtCheckAvisos.getText().toString());
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan,0 ,spannableString.length(),0);
        txtCheckAvisos.setText(spannableString);
        // Exactly one of the checkbox container and the informative link is visible.
        contenedorCheck.setVisibility(hayObligatorios?View.VISIBLE:View.GONE);
        txtInformativa.setVisibility(hayObligatorios?View.GONE:View.VISIBLE);

    }

    @Override
    public void onBackPressed() {
        // Back with any mandatory text reports KO with the reason "OnBackPressed"; otherwise it
        // counts as OK. The screen closes in both cases.
        boolean hayObligatorios = false;
        for (Texto texto : textos){
            if (texto.esObligatorio()){
                hayObligatorios = true;
                break;
            }
        }
        if (hayObligatorios){
            if (RGPD.onKOTextosEnd != null){
                RGPD.onKOTextosEnd.onKO("OnBackPressed");
            }
        }else{
            if (RGPD.onOKTextosEnd != null){
                RGPD.onOKTextosEnd.onOK();
            }
        }
        super.onBackPressed();
    }
}
