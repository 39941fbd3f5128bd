/*
 * Shows one product of an ad as a page. The fragment reads a Producto from its arguments, fills
 * price, name, HTML description and image, and hides each text view whose text is blank. When the
 * product has a URL, tapping anywhere on the page records a product click through ComComunes and
 * then opens that URL with an ACTION_VIEW intent.
 */
package com.dornenor.publicidad.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenor.publicidad.ComunicacionesComunes.ComComunes;
import com.dornenor.publicidad.Objetos.Producto;
import com.dornenor.publicidad.R;

public class FragmentProducto extends Fragment {

    /**
     * Key under which the creator must put the Producto in the arguments Bundle; with no arguments
     * Bundle, getArguments() returns null and onCreateView throws.
     */
    public static final String TAG_PRODUCTO = "anuncio";

    View view;

    public FragmentProducto() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.activity_publi_4_item_view_pager, container, false);

        final Producto producto = (Producto) getArguments().getSerializable(TAG_PRODUCTO);

        if (producto != null) {

            TextView txtPrecio = (TextView) view.findViewById(R.id.txt_precio_item_activity_publi);
            TextView txtNombre = (TextView) view.findViewById(R.id.txt_nombre_item_activity_publi);
            TextView txtDescripcion = (TextView) view.findViewById(R.id.txt_descripcion_item_activity_publi);
            ImageView imgAnuncio = (ImageView) view.findViewById(R.id.img_item_activity_publi);

            txtPrecio.setText(producto.getPrecio());
            txtPrecio.setVisibility(txtPrecio.getText().toString().trim().length() == 0 ? View.GONE : View.VISIBLE);

            txtNombre.setText(producto.getNombre());
            txtNombre.setVisibility(txtNombre.getText().toString().trim().length() == 0 ? View.GONE : View.VISIBLE);

            if (producto.getDescripcion() != null) {

                // A description containing <li> is left-aligned; any other is centred.
                if (producto.getDescripcion().contains("<li>")) {
                    txtDescripcion.setGravity(Gravity.LEFT);
                } else {
                    txtDescripcion.setGravity(Gravity.CENTER);
                }

                // FROM_HTML_MODE_COMPACT exists from API 24; older versions use the one-argument
                // fromHtml.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    txtDescripcion.setText(Html.fromHtml(producto.getDescripcion(), Html.FROM_HTML_MODE_COMPACT));
                else
                    txtDescripcion.setText(Html.fromHtml(producto.getDescripcion()));
            }

            // Checked after rendering, so a description whose HTML renders to blank text leaves
            // the view hidden.
            txtDescripcion.setVisibility(txtDescripcion.getText().toString().trim().length() == 0 ? View.GONE : View.VISIBLE);

            // The image is loaded only while the fragment is attached to a context; otherwise no
            // load starts.
            if (getContext() != null)
                Glide.with(getContext()).load(producto.getUrlImagen()).into(imgAnuncio);

            if (producto.getUrl() != null) {

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {

                            // The click is enqueued before the browser opens, so it is sent even
                            // if startActivity throws, for example when no app handles the URL;
                            // such exceptions are caught and only logged.
                            ComComunes.enviarClick(getContext(), producto.getIdAnuncio(), ComComunes.TIPO_CLICK_PRODUCTO, producto.getId());

                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);

                            browserIntent.setData(Uri.parse(producto.getUrl()));

                            startActivity(browserIntent);

                        } catch (Exception ex) {

                            Log.e("PUBLI", "PETE CLICK PRODUCTO");
                        }
                    }
                });
            }
        }

        return view;
    }


}
