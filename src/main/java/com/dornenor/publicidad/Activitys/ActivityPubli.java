/*
 * Shows the details of one advertisement from a MiniAnuncio passed in as a Serializable intent
 * extra. Each setContentView variant runs the same fixed sequence after inflating: it optionally
 * hides the action bar, reads the extra, binds the views, wires the back button and then fills the
 * screen. Filling covers company data (icon, name, short text, map image), up to four description
 * rows and up to five social-network buttons. Each slot is shown only when its data is present and
 * hidden otherwise. The anuncio and miniAnuncio fields are the shared state every fill step reads,
 * and when anuncio is missing the activity backs out instead.
 */
package com.dornenor.publicidad.Activitys;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenor.publicidad.ComunicacionesComunes.ComComunes;
import com.dornenor.publicidad.Objetos.Anuncio;
import com.dornenor.publicidad.Objetos.MiniAnuncio;
import com.dornenor.publicidad.R;
import com.dornenor.publicidad.Util.MyPreferences;

public class ActivityPubli extends AppCompatActivity {


    /**
     * Views bound in findViews. The numbered description and social-network views are fixed slots,
     * filled from list indexes 0–3 for descriptions and 0–4 for social networks.
     */
    ImageView imgIcono;
    TextView txtNombreEmpresa;
    TextView txtDescripcion;
    ImageView imgDescripcion1;
    ImageView imgDescripcion2;
    ImageView imgDescripcion3;
    ImageView imgDescripcion4;
    TextView txtDescripcion1;
    TextView txtDescripcion2;
    TextView txtDescripcion3;
    TextView txtDescripcion4;
    /**
     * Clickable wrappers around each description row. They receive the description's click
     * listener but are never hidden by this class; only their inner image and text are.
     */
    LinearLayout contenedorDescripcion1;
    LinearLayout contenedorDescripcion2;
    LinearLayout contenedorDescripcion3;
    LinearLayout contenedorDescripcion4;

    ImageView imgRedSocial1;
    ImageView imgRedSocial2;
    ImageView imgRedSocial3;
    ImageView imgRedSocial4;
    /**
     * The fifth social slot has only an icon, with no text view or wrapper layout, so its click
     * listener goes directly on the image.
     */
    ImageView imgRedSocial5;
    TextView txtRedSocial1;
    TextView txtRedSocial2;
    TextView txtRedSocial3;
    TextView txtRedSocial4;

    ImageView backButton;
    ImageView ivMap;

    /**
     * Set by getIntents from the launching intent. anuncio is the full ad taken from miniAnuncio,
     * and miniAnuncio is still read for the fallback company name and for the latitude and
     * longitude passed to description clicks.
     */
    protected MiniAnuncio miniAnuncio;
    protected Anuncio anuncio;

    /**
     * Extra key the launching intent must use for the MiniAnuncio. The value is read back with
     * getSerializableExtra and cast.
     */
    public static final String TAG_MINI_ANUNCIO = "MINI_ANUNCIO";


    /**
     * The inflate comes first so findViews can resolve ids against the new content. getIntents
     * must run before pintarDatos, which reads anuncio, and findViews must run before
     * clicksComunes, which uses backButton. Calling setContentView again reruns the whole
     * sequence.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The action bar is hidden only when the stored preference says the toolbar is not visible
        // and the theme actually provides an action bar; otherwise it stays as the theme sets it.
        if (!MyPreferences.getVisibilityToolbar(this) && getSupportActionBar() != null)
            getSupportActionBar().hide();
        getIntents();
        findViews();
        clicksComunes();
        pintarDatos();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        if (!MyPreferences.getVisibilityToolbar(this) && getSupportActionBar() != null)
            getSupportActionBar().hide();
        getIntents();
        findViews();
        clicksComunes();
        pintarDatos();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        if (!MyPreferences.getVisibilityToolbar(this) && getSupportActionBar() != null)
            getSupportActionBar().hide();
        getIntents();
        findViews();
        clicksComunes();
        pintarDatos();
    }

    /**
     * backButton is used without a null check, so the layout needs a view with id back_button.
     * Tapping it behaves like the system back key.
     */
    private void clicksComunes() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each lookup returns null when the current layout lacks that id, and the fill methods skip or
     * hide a view where they check it for null. This method is protected, so a subclass can
     * override it and it still runs at the same point in the sequence.
     */
    protected void findViews() {
        this.imgIcono = findViewById(R.id.img_activity_publi);
        this.txtNombreEmpresa = findViewById(R.id.txt_tit_activity_publi);
        this.txtDescripcion = findViewById(R.id.txt_desc_activity_publi);

        this.imgDescripcion1 = findViewById(R.id.img_desc_1_activity_publi);
        this.imgDescripcion2 = findViewById(R.id.img_desc_2_activity_publi);
        this.imgDescripcion3 = findViewById(R.id.img_desc_3_activity_publi);
        this.imgDescripcion4 = findViewById(R.id.img_desc_4_activity_publi);

        this.txtDescripcion1 = findViewById(R.id.txt_desc_1_activity_publi);
        this.txtDescripcion2 = findViewById(R.id.txt_desc_2_activity_publi);
        this.txtDescripcion3 = findViewById(R.id.txt_desc_3_activity_publi);
        this.txtDescripcion4 = findViewById(R.id.txt_desc_4_activity_publi);

        this.imgRedSocial1 = findViewById(R.id.img_red_social_1_activity_publi);
        this.imgRedSocial2 = findViewById(R.id.img_red_social_2_activity_publi);
        this.imgRedSocial3 = findViewById(R.id.img_red_social_3_activity_publi);
        this.imgRedSocial4 = findViewById(R.id.img_red_social_4_activity_publi);
        this.imgRedSocial5 = findViewById(R.id.img_red_social_5_activity_publi);

        this.txtRedSocial1 = findViewById(R.id.txt_red_social_1_activity_publi);
        this.txtRedSocial2 = findViewById(R.id.txt_red_social_2_activity_publi);
        this.txtRedSocial3 = findViewById(R.id.txt_red_social_3_activity_publi);
        this.txtRedSocial4 = findViewById(R.id.txt_red_social_4_activity_publi);

        this.contenedorDescripcion1 = findViewById(R.id.contenedor_desc_1_activity_publi);
        this.contenedorDescripcion2 = findViewById(R.id.contenedor_desc_2_activity_publi);
        this.contenedorDescripcion3 = findViewById(R.id.contenedor_desc_3_activity_publi);
        this.contenedorDescripcion4 = findViewById(R.id.contenedor_desc_4_activity_publi);

        this.backButton = findViewById(R.id.back_button);
        this.ivMap = findViewById(R.id.img_mapa_activity_publi);

    }

    /**
     * If the extra is missing, miniAnuncio becomes null and anuncio is not reassigned (it is null
     * on a fresh activity), which makes pintarDatos close the screen.
     */
    protected void getIntents() {
        this.miniAnuncio = (MiniAnuncio) getIntent().getSerializableExtra(TAG_MINI_ANUNCIO);
        if (miniAnuncio != null)
            this.anuncio = miniAnuncio.getAnuncio();
    }

    /**
     * Without an anuncio there is nothing to show, so the activity backs out instead of displaying
     * empty slots.
     */
    protected void pintarDatos() {
        if (this.anuncio != null) {
            tratarDatosEmpresa();
            tratarDescripciones();
            tratarRedesSociales();
        } else onBackPressed();
    }

    private void tratarRedesSociales() {
        // A missing or empty list hides the whole social block, not just the individual buttons.
        if (this.anuncio.getRedesSociales() == null || this.anuncio.getRedesSociales().size() == 0)
            findViewById(R.id.contenedor_redes_sociales_activity_publi).setVisibility(View.GONE);
        else {
            // Slots 1–4 attach the click to the wrapping button layout so the whole button
            // responds. Slot 5 passes no text view and no layout, so tratarRedSocial puts its
            // click on the icon. With three networks, for example, positions 3 and 4 fail the size
            // check and their views are hidden.
            tratarRedSocial(this.imgRedSocial1, this.txtRedSocial1, 0, (LinearLayout) findViewById(R.id.btn_red_social_1_activity_publi));
            tratarRedSocial(this.imgRedSocial2, this.txtRedSocial2, 1, (LinearLayout) findViewById(R.id.btn_red_social_2_activity_publi));
            tratarRedSocial(this.imgRedSocial3, this.txtRedSocial3, 2, (LinearLayout) findViewById(R.id.btn_red_social_3_activity_publi));
            tratarRedSocial(this.imgRedSocial4, this.txtRedSocial4, 3, (LinearLayout) findViewById(R.id.btn_red_social_4_activity_publi));
            tratarRedSocial(this.imgRedSocial5, null, 4, null);

        }
    }

    /**
     * Shows the network at posicion only when the list has that index and its text is non-blank
     * after trimming; otherwise it hides every view passed in. Any of the views may be null. The
     * text must be present even for slot 5, whose text is never displayed.
     */
    private void tratarRedSocial(ImageView imgRedSocial, TextView txtRedSocial, int posicion, LinearLayout layout) {
        if (this.anuncio.getRedesSociales() != null
                && this.anuncio.getRedesSociales().size() > posicion
                && this.anuncio.getRedesSociales().get(posicion).getTexto() != null
                && this.anuncio.getRedesSociales().get(posicion).getTexto().trim().length() > 0) {
            // A null icon view means nothing is shown or wired for this slot, even when a layout
            // was passed.
            if (imgRedSocial != null) {
                imgRedSocial.setVisibility(View.VISIBLE);
                imgRedSocial.setImageResource(this.anuncio.getRedesSociales().get(posicion).getIconoRedSocial());
                // The listener goes on the wrapper when one exists, so the icon receives it only
                // in the wrapper-less slot.
                if (layout != null)
                    layout.setOnClickListener(this.anuncio.getRedesSociales().get(posicion).getClick(this, this.anuncio.getId()));
                else
                    imgRedSocial.setOnClickListener(this.anuncio.getRedesSociales().get(posicion).getClick(this, this.anuncio.getId()));
                if (txtRedSocial != null) {
                    txtRedSocial.setVisibility(View.VISIBLE);
                    txtRedSocial.setText(this.anuncio.getRedesSociales().get(posicion).getTexto());
                    // A blank color keeps the layout's text color. An unparsable one is logged
                    // with the slot index and also leaves the color unchanged.
                    if (this.anuncio.getRedesSociales().get(posicion).getColorTexto() != null && this.anuncio.getRedesSociales().get(posicion).getColorTexto().trim().length() > 0) {
                        try {
                            txtRedSocial.setTextColor(Color.parseColor(this.anuncio.getRedesSociales().get(posicion).getColorTexto()));
                        } catch (Exception ex) {
                            Log.e("ANUNCIO", "PROBLEMA AL PARSEAR COLOR DE LA RED SOCIAL " + String.valueOf(posicion));
                        }
                    }
                    // The text view gets its own listener from a separate getClick call, so
                    // tapping either the text or the wrapper triggers the network's action.
                    txtRedSocial.setOnClickListener(this.anuncio.getRedesSociales().get(posicion).getClick(this, this.anuncio.getId()));
                }
            }
        } else {
            if (imgRedSocial != null)
                imgRedSocial.setVisibility(View.GONE);
            if (txtRedSocial != null)
                txtRedSocial.setVisibility(View.GONE);
            if (layout != null)
                layout.setVisibility(View.GONE);
        }
    }

    /**
     * Each block shows its view only when both the data and the view exist, and hides the view
     * when it exists but the data does not, so a layout can omit any of these four views.
     */
    private void tratarDatosEmpresa() {
        if (this.anuncio.getUrlIcono() != null && this.anuncio.getUrlIcono().trim().length() > 0 && this.imgIcono != null) {
            this.imgIcono.setVisibility(View.VISIBLE);
            // Glide loads the icon URL asynchronously into the view, tied to this activity's
            // lifecycle.
            Glide.with(this).load(this.anuncio.getUrlIcono()).into(this.imgIcono);
        } else if (this.imgIcono != null) {
            this.imgIcono.setVisibility(View.GONE);
        }

        // The name is shown if either anuncio's or miniAnuncio's name is non-blank. With the base
        // getIntents, anuncio is only set from a non-null miniAnuncio, so miniAnuncio is not null
        // here.
        if (((this.anuncio.getNombreEmpresa() != null && this.anuncio.getNombreEmpresa().trim().length() > 0) || (this.miniAnuncio.getNombreEmpresa() != null && this.miniAnuncio.getNombreEmpresa().trim().length() > 0)) && this.txtNombreEmpresa != null) {
            this.txtNombreEmpresa.setVisibility(View.VISIBLE);

            // anuncio's name wins when it is non-blank. For example, an anuncio name of only
            // spaces and a miniAnuncio name "Cafe" fail the first test after trim, so "Cafe" is
            // shown.
            this.txtNombreEmpresa.setText((this.anuncio.getNombreEmpresa() != null && this.anuncio.getNombreEmpresa().trim().length() > 0) ? this.anuncio.getNombreEmpresa() : (this.miniAnuncio.getNombreEmpresa() != null && this.miniAnuncio.getNombreEmpresa().trim().length() > 0) ? this.miniAnuncio.getNombreEmpresa() : "");
            // Only a null color keeps the layout default. Any value Color.parseColor rejects falls
            // back to black instead.
            if (this.anuncio.getColorNombre() != null) {
                try {
                    this.txtNombreEmpresa.setTextColor(Color.parseColor(this.anuncio.getColorNombre()));
                } catch (Exception ex) {
                    this.txtNombreEmpresa.setTextColor(Color.parseColor("#000000"));
                }
            }
        } else if (this.txtNombreEmpresa != null) {
            this.txtNombreEmpresa.setVisibility(View.GONE);
        }

        // The short text is shown verbatim, untrimmed, as soon as it has any non-space character.
        if (this.anuncio.getTextoCorto() != null && this.anuncio.getTextoCorto().trim().length() > 0 && this.txtDescripcion != null) {
            this.txtDescripcion.setVisibility(View.VISIBLE);

            this.txtDescripcion.setText(this.anuncio.getTextoCorto());
        } else if (this.txtDescripcion != null)
            this.txtDescripcion.setVisibility(View.GONE);

        // The map image also acts as a button: its URL is loaded as the picture, and a tap reports
        // a map click for this ad through ComComunes. With no URL the view is hidden and no
        // listener is set.
        if (anuncio.getUrlMaps() != null && anuncio.getUrlMaps().trim().length() > 0 && this.ivMap != null) {
            this.ivMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 12: click on the map option
                    ComComunes.enviarClick(ActivityPubli.this, ActivityPubli.this.anuncio.getId(), ComComunes.TIPO_CLICK_MAPA, 0L);
                }
            });
            ivMap.setVisibility(View.VISIBLE);
            Glide.with(this).load(this.anuncio.getUrlMaps()).into(this.ivMap);
        } else if (ivMap != null)
            ivMap.setVisibility(View.GONE);
    }

    /**
     * Descriptions fill slots 1–4 from list indexes 0–3 through nested size checks. Each level
     * handles one index, and its else branch hides every later slot. For a list of two, indexes 0
     * and 1 are filled, the size > 2 test fails and slots 3 and 4 are hidden. A null or empty list
     * hides all eight views.
     */
    private void tratarDescripciones() {
        if (this.anuncio.getDescripciones() != null) {
            if (this.anuncio.getDescripciones().size() > 0) {
                // Description text is not trimmed, unlike the company fields, so text made only of
                // spaces still counts as present. The slot is filled only when both its image and
                // text views exist.
                if (this.imgDescripcion1 != null && this.txtDescripcion1 != null && this.anuncio.getDescripciones().get(0).getTexto() != null && this.anuncio.getDescripciones().get(0).getTexto().length() > 0) {
                    // An icon value of -1 means no icon: the image is hidden and no resource is
                    // set, while the text still shows.
                    this.imgDescripcion1.setVisibility(this.anuncio.getDescripciones().get(0).getIconoDescripcion() != -1 ? View.VISIBLE : View.GONE);
                    if (this.anuncio.getDescripciones().get(0).getIconoDescripcion() != -1)
                        this.imgDescripcion1.setImageResource(this.anuncio.getDescripciones().get(0).getIconoDescripcion());
                    this.txtDescripcion1.setVisibility(View.VISIBLE);
                    this.txtDescripcion1.setText(this.anuncio.getDescripciones().get(0).getTexto());
                    // A color parse failure is logged and leaves the text's current color.
                    if (this.anuncio.getDescripciones().get(0).getColorTexto() != null && this.anuncio.getDescripciones().get(0).getColorTexto().trim().length() > 0) {
                        try {
                            this.txtDescripcion1.setTextColor(Color.parseColor(this.anuncio.getDescripciones().get(0).getColorTexto()));
                        } catch (Exception ex) {
                            Log.e("ANUNCIO", "PROBLEMA AL PARSEAR COLOR DE LA DESCRIPCION 1");
                        }
                    }
                    // The listener receives the ad id together with miniAnuncio's latitude and
                    // longitude.
                    this.contenedorDescripcion1.setOnClickListener(this.anuncio.getDescripciones().get(0).getClick(this, this.anuncio.getId(), this.miniAnuncio.getLatitud(), this.miniAnuncio.getLongitud()));
                } else if (this.imgDescripcion1 != null && this.txtDescripcion1 != null) {
                    this.imgDescripcion1.setVisibility(View.GONE);
                    this.txtDescripcion1.setVisibility(View.GONE);
                }

                if (this.anuncio.getDescripciones().size() > 1) {
                    // Slot 2 repeats the slot 1 steps for index 1, and its container is wired only
                    // when it exists.
                    if (this.imgDescripcion2 != null && this.txtDescripcion2 != null && this.anuncio.getDescripciones().get(1).getTexto() != null && this.anuncio.getDescripciones().get(1).getTexto().length() > 0) {
                        this.imgDescripcion2.setVisibility(View.VISIBLE);
                        this.imgDescripcion2.setImageResource(this.anuncio.getDescripciones().get(1).getIconoDescripcion());
                        this.txtDescripcion2.setVisibility(View.VISIBLE);
                        this.txtDescripcion2.setText(this.anuncio.getDescripciones().get(1).getTexto());
                        if (this.anuncio.getDescripciones().get(1).getColorTexto() != null && this.anuncio.getDescripciones().get(1).getColorTexto().trim().length() > 0) {
                            try {
                                this.txtDescripcion2.setTextColor(Color.parseColor(this.anuncio.getDescripciones().get(1).getColorTexto()));
                            } catch (Exception ex) {
                                Log.e("ANUNCIO", "PROBLEMA AL PARSEAR COLOR DE LA DESCRIPCION 2");
                            }
                        }
                        if (this.contenedorDescripcion2 != null)
                            this.contenedorDescripcion2.setOnClickListener(this.anuncio.getDescripciones().get(1).getClick(this, this.anuncio.getId(), this.miniAnuncio.getLatitud(), this.miniAnuncio.getLongitud()));
                    } else if (this.imgDescripcion2 != null && this.txtDescripcion2 != null) {
                        this.imgDescripcion2.setVisibility(View.GONE);
                        this.txtDescripcion2.setVisibility(View.GONE);
                    }

                    if (this.anuncio.getDescripciones().size() > 2) {
                        // Slot 3 handles index 2 the same way.
                        if (this.imgDescripcion3 != null && this.txtDescripcion3 != null && this.anuncio.getDescripciones().get(2).getTexto() != null && this.anuncio.getDescripciones().get(2).getTexto().length() > 0) {
                            this.imgDescripcion3.setVisibility(View.VISIBLE);
                            this.imgDescripcion3.setImageResource(this.anuncio.getDescripciones().get(2).getIconoDescripcion());
                            this.txtDescripcion3.setVisibility(View.VISIBLE);
                            this.txtDescripcion3.setText(this.anuncio.getDescripciones().get(2).getTexto());
                            if (this.anuncio.getDescripciones().get(2).getColorTexto() != null && this.anuncio.getDescripciones().get(2).getColorTexto().trim().length() > 0) {
                                try {
                                    this.txtDescripcion3.setTextColor(Color.parseColor(this.anuncio.getDescripciones().get(2).getColorTexto()));
                                } catch (Exception ex) {
                                    Log.e("ANUNCIO", "PROBLEMA AL PARSEAR COLOR DE LA DESCRIPCION 3");
                                }
                            }
                            if (this.contenedorDescripcion3 != null)
                                this.contenedorDescripcion3.setOnClickListener(this.anuncio.getDescripciones().get(2).getClick(this, this.anuncio.getId(), this.miniAnuncio.getLatitud(), this.miniAnuncio.getLongitud()));
                        } else if (this.imgDescripcion3 != null && this.txtDescripcion3 != null) {
                            this.imgDescripcion3.setVisibility(View.GONE);
                            this.txtDescripcion3.setVisibility(View.GONE);
                        }

                        if (this.anuncio.getDescripciones().size() > 3) {
                            // Slot 4 handles index 3, the last one read. Any further descriptions
                            // in the list are ignored.
                            if (this.imgDescripcion4 != null && this.txtDescripcion4 != null && this.anuncio.getDescripciones().get(3).getTexto() != null && this.anuncio.getDescripciones().get(3).getTexto().length() > 0) {
                                this.imgDescripcion4.setVisibility(View.VISIBLE);
                                this.imgDescripcion4.setImageResource(this.anuncio.getDescripciones().get(3).getIconoDescripcion());
                                this.txtDescripcion4.setVisibility(View.VISIBLE);
                                this.txtDescripcion4.setText(this.anuncio.getDescripciones().get(3).getTexto());
                                if (this.anuncio.getDescripciones().get(3).getColorTexto() != null && this.anuncio.getDescripciones().get(3).getColorTexto().trim().length() > 0) {
                                    try {
                                        this.txtDescripcion4.setTextColor(Color.parseColor(this.anuncio.getDescripciones().get(3).getColorTexto()));
                                    } catch (Exception ex) {
                                        Log.e("ANUNCIO", "PROBLEMA AL PARSEAR COLOR DE LA DESCRIPCION 4");
                                    }
                                }
                                if (this.contenedorDescripcion4 != null)
                                    this.contenedorDescripcion4.setOnClickListener(this.anuncio.getDescripciones().get(3).getClick(this, this.anuncio.getId(), this.miniAnuncio.getLatitud(), this.miniAnuncio.getLongitud()));
                            } else {
                                // Here each view is hidden separately with its own null check, so
                                // one missing view does not stop the other from being hidden.
                                if (this.imgDescripcion4 != null)
                                    this.imgDescripcion4.setVisibility(View.GONE);
                                if (this.txtDescripcion4 != null)
                                    this.txtDescripcion4.setVisibility(View.GONE);
                            }
                        } else {
                            // Exactly three descriptions: only slot 4 is left to hide.
                            if (this.imgDescripcion4 != null)
                                this.imgDescripcion4.setVisibility(View.GONE);
                            if (this.txtDescripcion4 != null)
                                this.txtDescripcion4.setVisibility(View.GONE);
                        }
                    } else {
                        // Exactly two descriptions: slots 3 and 4 are hidden.
                        if (this.imgDescripcion3 != null)
                            this.imgDescripcion3.setVisibility(View.GONE);
                        if (this.imgDescripcion4 != null)
                            this.imgDescripcion4.setVisibility(View.GONE);
                        if (this.txtDescripcion3 != null)
                            this.txtDescripcion3.setVisibility(View.GONE);
                        if (this.txtDescripcion4 != null)
                            this.txtDescripcion4.setVisibility(View.GONE);
                    }
                } else {
                    // Exactly one description: slots 2 to 4 are hidden.
                    if (this.imgDescripcion2 != null)
                        this.imgDescripcion2.setVisibility(View.GONE);
                    if (this.imgDescripcion3 != null)
                        this.imgDescripcion3.setVisibility(View.GONE);
                    if (this.imgDescripcion4 != null)
                        this.imgDescripcion4.setVisibility(View.GONE);
                    if (this.txtDescripcion2 != null)
                        this.txtDescripcion2.setVisibility(View.GONE);
                    if (this.txtDescripcion3 != null)
                        this.txtDescripcion3.setVisibility(View.GONE);
                    if (this.txtDescripcion4 != null)
                        this.txtDescripcion4.setVisibility(View.GONE);
                }
            } else {
                // An empty list gives nothing to fill, so every slot is hidden.
                ocultarDescripciones();
            }
        } else
            ocultarDescripciones();
    }

    /**
     * Hides the image and text of all four description slots, checking each for null. The
     * containers and their listeners are left as they are.
     */
    private void ocultarDescripciones() {
        if (this.imgDescripcion1 != null)
            this.imgDescripcion1.setVisibility(View.GONE);
        if (this.imgDescripcion2 != null)
            this.imgDescripcion2.setVisibility(View.GONE);
        if (this.imgDescripcion3 != null)
            this.imgDescripcion3.setVisibility(View.GONE);
        if (this.imgDescripcion4 != null)
            this.imgDescripcion4.setVisibility(View.GONE);
        if (this.txtDescripcion1 != null)
            this.txtDescripcion1.setVisibility(View.GONE);
        if (this.txtDescripcion2 != null)
            this.txtDescripcion2.setVisibility(View.GONE);
        if (this.txtDescripcion3 != null)
            this.txtDescripcion3.setVisibility(View.GONE);
        if (this.txtDescripcion4 != null)
            this.txtDescripcion4.setVisibility(View.GONE);
    }

    /**
     * Hides the icon and text of social slots 1–4 one view at a time. The fifth icon, the button
     * layouts and the surrounding social container are not touched, unlike the container-level
     * hide in tratarRedesSociales.
     */
    private void ocultarRedesSociales() {
        if (this.imgRedSocial1 != null)
            this.imgRedSocial1.setVisibility(View.GONE);
        if (this.imgRedSocial2 != null)
            this.imgRedSocial2.setVisibility(View.GONE);
        if (this.imgRedSocial3 != null)
            this.imgRedSocial3.setVisibility(View.GONE);
        if (this.imgRedSocial4 != null)
            this.imgRedSocial4.setVisibility(View.GONE);
        if (this.txtRedSocial1 != null)
            this.txtRedSocial1.setVisibility(View.GONE);
        if (this.txtRedSocial2 != null)
            this.txtRedSocial2.setVisibility(View.GONE);
        if (this.txtRedSocial3 != null)
            this.txtRedSocial3.setVisibility(View.GONE);
        if (this.txtRedSocial4 != null)
            this.txtRedSocial4.setVisibility(View.GONE);
    }
}
