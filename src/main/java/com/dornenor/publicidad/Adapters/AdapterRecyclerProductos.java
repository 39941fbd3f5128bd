/*
 * Binds each product to a row of activity_publi_3_item_recycler, showing its price, name and
 * description, plus an image that Glide loads from the product's image URL. Tapping a row first
 * reports the product click through ComComunes.enviarClick, then opens the product URL with an
 * ACTION_VIEW intent. Text views whose value is null or blank are hidden with GONE.
 */
package com.dornenor.publicidad.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dornenor.publicidad.ComunicacionesComunes.ComComunes;
import com.dornenor.publicidad.Objetos.Producto;
import com.dornenor.publicidad.R;

import java.util.ArrayList;

public class AdapterRecyclerProductos extends RecyclerView.Adapter<AdapterRecyclerProductos.MyViewHolder> {


    private ArrayList<Producto> productos;
    private Context context;


    public AdapterRecyclerProductos(Context context, ArrayList<Producto> productos) {

        this.productos = productos;
        this.context = context;



    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent but with attachToRoot set to false. This applies
        // the XML layout params, while RecyclerView attaches the view itself.
        return new MyViewHolder(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_publi_3_item_recycler, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // The product is declared final so the click listener below can capture it.
        final Producto producto = productos.get(position);
        holder.txtPrecio.setText(producto.getPrecio());
        // Visibility is set on every bind because rows are recycled, and a row hidden for one
        // product must reappear for the next. For example, a price of "  " trims to length 0 and
        // becomes GONE, while "5" stays VISIBLE.
        holder.txtPrecio.setVisibility(producto.getPrecio() != null && producto.getPrecio().trim().length() > 0 ? View.VISIBLE : View.GONE);
        holder.txtNombre.setText(producto.getNombre());
        holder.txtNombre.setVisibility(producto.getNombre() != null && producto.getNombre().trim().length() > 0 ? View.VISIBLE : View.GONE);
        holder.txtDescripcion.setVisibility(producto.getDescripcion() != null && producto.getDescripcion().trim().length() > 0 ? View.VISIBLE : View.GONE);
        holder.txtDescripcion.setText(producto.getDescripcion());
        // Loading into the same ImageView replaces any earlier Glide request for that view, so a
        // recycled row does not show the previous product's image.
        Glide.with(context).load(producto.getUrlImagen()).into(holder.imgProducto);
        // A new listener is set on each bind so the click refers to this position's product rather
        // than one shown earlier in the recycled row.
        holder.contenedorProducto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported with the ad id, the product click type and the product id
                // before the URL is opened.
                ComComunes.enviarClick(context,producto.getIdAnuncio(),ComComunes.TIPO_CLICK_PRODUCTO,producto.getId());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(producto.getUrl()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productos.size();
    }//Me devuelve el tañano de las piezas


    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout every time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtPrecio;
        private TextView txtNombre;
        private TextView txtDescripcion;
        private ImageView imgProducto;
        private LinearLayout contenedorProducto;
        private Context context;


        public MyViewHolder(Context context, View view) {
            super(view);
            this.context = context;
            txtPrecio = (TextView) view.findViewById(R.id.txt_precio_item_activity_publi);
            txtNombre = (TextView) view.findViewById(R.id.txt_nombre_item_activity_publi);
            txtDescripcion = (TextView) view.findViewById(R.id.txt_descripcion_item_activity_publi);
            imgProducto = (ImageView) view.findViewById(R.id.img_item_activity_publi);
            contenedorProducto = (LinearLayout) view.findViewById(R.id.contenedor_item_activity_publi);

        }

    }

}
