/*
 * Supplies list rows for a sequence of ItemEstadoFenologico entries. Each row shows the entry's
 * stage text and date, a background colour that marks the current entry, and one of eleven
 * numbered corn-stage drawables chosen by the entry's image code. getView reuses a recycled row
 * through the ViewHolder stored in its tag, so inflation and view lookups happen once per row
 * view. It then rebinds every field from the entry at the requested position.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.model.ItemEstadoFenologico;

import java.util.ArrayList;

public class AdaptadorEstadoFenologico extends ArrayAdapter<ItemEstadoFenologico> {

    /**
     * Kept as an Activity rather than a plain Context, because getView needs getLayoutInflater as
     * well as the resources.
     */
    private Activity contexto;
    /**
     * The same list handed to the superclass; getView indexes it directly, so the count the list
     * view uses and this list stay in step.
     */
    private ArrayList<ItemEstadoFenologico> estados;

    public AdaptadorEstadoFenologico(Activity context, ArrayList<ItemEstadoFenologico> estados) {
        super(context, R.layout.item_estado_fenologico, estados);
        this.contexto = context;
        this.estados = estados;

    }

    @Override
    public View getView(final int posicion, View convertView, ViewGroup parent) {
        final View item;
        final ItemEstadoFenologico estado;
        estado = estados.get(posicion);
        final ViewHolder viewHolder;
        // A null convertView means there is no row to recycle, so the layout is inflated, its four
        // child views are looked up once, and the holder is stored in the row's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            LayoutInflater inflater = contexto.getLayoutInflater();
            item = inflater.inflate(R.layout.item_estado_fenologico, null);
            viewHolder.ll_contenedor = item.findViewById(R.id.ll_ef_contenedor);
            viewHolder.img_estado = (ImageView) item.findViewById(R.id.img_listaEF);
            viewHolder.txtEtapa = item.findViewById(R.id.txtEtapa);
            viewHolder.txtFecha = (TextView) item.findViewById(R.id.txt_fechaEF);
            item.setTag(viewHolder);
        } else {
            item = convertView;
            // Recycled rows always carry a ViewHolder, because only the branch above creates rows
            // and it sets the tag every time.
            viewHolder = (ViewHolder) item.getTag();
        }

        // configurar toda la informacion que va a aparecer

        if(estado.esActual){
            // Both branches set a colour, so a recycled row that once showed the current entry
            // loses its highlight.
            viewHolder.ll_contenedor.setBackgroundColor(contexto.getResources().getColor(R.color.azul_presente));
        }else{
            viewHolder.ll_contenedor.setBackgroundColor(contexto.getResources().getColor(R.color.blanco));

        }
        viewHolder.txtEtapa.setText(estado.etapa);
        viewHolder.txtFecha.setText(estado.fecha);


        // Drawable for codes outside 1 to 11; for example, code 0 or 12 hits the default case and
        // keeps this stage-one image.
        Drawable d = contexto.getResources().getDrawable(R.drawable.p_maiz_est1);

        // Codes 1 through 11 map one-to-one to the numbered drawables; for example, code 4 selects
        // p_maiz_est4.
        switch (estado.codImagen) {
            case 1:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est1);
                break;
            case 2:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est2);
                break;
            case 3:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est3);
                break;
            case 4:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est4);
                break;
            case 5:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est5);
                break;
            case 6:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est6);
                break;
            case 7:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est7);
                break;
            case 8:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est8);
                break;
            case 9:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est9);
                break;
            case 10:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est10);
                break;
            case 11:
                d = contexto.getResources().getDrawable(R.drawable.p_maiz_est11);
                break;
            default:
                break;
        }
            // An image is set on every call, so a recycled row never keeps the previous entry's
            // picture.
            viewHolder.img_estado.setImageDrawable(d);
        return item;
    }

    /**
     * Child views of one row, cached in the row's tag; static, so it holds no reference to the
     * adapter.
     */
    static class ViewHolder {
        protected LinearLayout ll_contenedor;
        protected ImageView img_estado;
        protected TextView txtEtapa;
        protected TextView txtFecha;
    }

}
