/*
 * Base for the library's screens. Each setContentView overload, after inflating, reads the screen
 * type from the intent and loads the matching style object. It then sets the toolbar as the action
 * bar and styles it. Subclasses must call setContentView before using customizacionLeerTextos or
 * estiloPantallaAviso. When the layout has a toolbar, the style extra for the screen type must
 * also be present, because customizarViews uses it.
 */
package com.dornenor.rgpd.Activitys;

import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.rgpd.R;
import com.dornenor.rgpd.Objetos.EstiloLeerTextos;
import com.dornenor.rgpd.Objetos.EstiloPantallaAviso;

public class ActivityPadre extends AppCompatActivity {
    /**
     * Intent key for the screen type; a missing key counts as TAG_PANTALLA_LEER.
     */
    public static final String TAG_TIPO_PANTALLA = "tipo_pantalla";
    public static final int TAG_PANTALLA_LEER = 0;
    public static final int TAG_PANTALLA_AVISOS = 1;
    public static final int TAG_PANTALLA_FICHA = 2;
    EstiloLeerTextos customizacionLeerTextos;
    EstiloPantallaAviso estiloPantallaAviso;
    Toolbar toolbar;
    TextView toolbarTitle;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        iniciarProcesoCustomizacion();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        iniciarProcesoCustomizacion();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        iniciarProcesoCustomizacion();
    }

    /**
     * Order matters: styles are loaded before views are found, and both before styling.
     */
    private void iniciarProcesoCustomizacion(){
        obtenerParametros();
        findViews();
        customizarViews();
    }

    private void obtenerParametros(){
        // Any other value, such as TAG_PANTALLA_FICHA, leaves both style fields null, and
        // customizarViews then styles nothing.
        switch (getIntent().getIntExtra(TAG_TIPO_PANTALLA,TAG_PANTALLA_LEER)){
            case TAG_PANTALLA_LEER:
                customizacionLeerTextos = (EstiloLeerTextos) getIntent().getSerializableExtra("customizacion_lista");
                break;
            case TAG_PANTALLA_AVISOS:
                estiloPantallaAviso = (EstiloPantallaAviso) getIntent().getSerializableExtra("customizacion");
                break;
        }
    }

    private void findViews(){
        toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in a layout. Its built-in title is cleared because the name goes
        // into txt_title_toolbar.
        if (toolbar != null){
            toolbar.setTitle("");
            setSupportActionBar(toolbar);
        }

        toolbarTitle = findViewById(R.id.txt_title_toolbar);
    }

    private void customizarViews(){
        switch (getIntent().getIntExtra(TAG_TIPO_PANTALLA,TAG_PANTALLA_LEER)){
            case TAG_PANTALLA_LEER:
                if (toolbar != null){
                    // The title is set only when the app name extra is present; otherwise the
                    // layout's text stays. toolbarTitle is assumed to exist whenever toolbar does.
                    if (getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP)!= null)
                        toolbarTitle.setText(getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP));
                    // Style getters return resource ids, resolved here into colors, pixel sizes
                    // and fonts.
                    toolbar.setBackgroundColor(getResources().getColor(customizacionLeerTextos.getBackgroundColorToolbar()));
                    toolbarTitle.setTextColor(getResources().getColor(customizacionLeerTextos.getTextColorToolbar()));
                    toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(customizacionLeerTextos.getTextSizeToolbar()));
                    toolbarTitle.setTypeface(ResourcesCompat.getFont(this,customizacionLeerTextos.getTextFontToolbar()));
                    toolbarTitle.setGravity(customizacionLeerTextos.getTextGravityToolbar());
                    // Visibility comes from the style as a View visibility constant.
                    toolbar.setVisibility(customizacionLeerTextos.getVisibilityToolbar());
                    setSupportActionBar(toolbar);
                }
                break;
            case TAG_PANTALLA_AVISOS:
                if (toolbar != null){
                    if (getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP)!= null)
                        toolbarTitle.setText(getIntent().getStringExtra(ActivityAvisoRGPD.TAG_NOMBRE_APP));
                    toolbar.setBackgroundColor(getResources().getColor(estiloPantallaAviso.getBackgroundColorToolbar()));
                    toolbarTitle.setTextColor(getResources().getColor(estiloPantallaAviso.getTextColorToolbar()));
                    toolbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(estiloPantallaAviso.getTextSizeToolbar()));
                    toolbarTitle.setTypeface(ResourcesCompat.getFont(this,estiloPantallaAviso.getTextFontToolbar()));
                    toolbarTitle.setGravity(estiloPantallaAviso.getTextGravityToolbar());
                    toolbar.setVisibility(estiloPantallaAviso.getVisibilityToolbar());
                    setSupportActionBar(toolbar);
                }
                break;
        }
    }
}
