/*
 * Shows a list of Texto items as collapsible sections in a RecyclerView. Header items show a
 * title, and tapping one flips the open flag of the item right after it, which then shows or hides
 * its content. setData replaces the list through a DiffUtil pass and also stores the Context that
 * onCreateViewHolder hands to each holder. Every row inflates the same layout, and binding only
 * chooses which parts are visible. The EstiloLeerTextos given at construction styles each holder
 * once, when it is created.
 */
package com.dornenor.rgpd.Adapters;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.rgpd.R;
import com.dornenor.rgpd.Listeners.SimpleDiffCallbackTextos;
import com.dornenor.rgpd.Objetos.EstiloLeerTextos;
import com.dornenor.rgpd.Objetos.Texto;
import com.dornenor.rgpd.StickyHeaders.exposed.StickyHeader;
import com.dornenor.rgpd.StickyHeaders.exposed.StickyHeaderHandler;

import java.util.ArrayList;
import java.util.List;

public class AdapterListaTextos extends RecyclerView.Adapter<AdapterListaTextos.BaseViewHolder> implements StickyHeaderHandler {
    /**
     * The list object is never replaced, only cleared and refilled, so the reference
     * getAdapterData returns always shows the current items.
     */
    private final List<Texto> data = new ArrayList<>();
    private EstiloLeerTextos customizacionLeerTextos;
    /**
     * Set by setData, not the constructor. Until then the list is empty, so no holder is created
     * while this is still null.
     */
    private Context context;

    public AdapterListaTextos(EstiloLeerTextos customizacionLeerTextos) {
        this.customizacionLeerTextos = customizacionLeerTextos;
    }

    public void setData(Context context, List<Texto> data) {
        // The diff is taken while this.data still holds the old items; clearing first would hand
        // the callback an empty old list.
        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new SimpleDiffCallbackTextos(this.data, data));

        this.context = context;
        this.data.clear();
        this.data.addAll(data);

        // Updates are dispatched after the swap, so getItemCount and data.get already reflect the
        // new items when the RecyclerView reacts.
        result.dispatchUpdatesTo(this);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View rootView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_lista_texto, parent, false);

        // Both holder types run the same styling code on the same layout; view type 0 only selects
        // the subclass.
        return viewType == 0 ? new CabeceraViewHolder(context, rootView, customizacionLeerTextos) : new TextoViewHolder(context, rootView, customizacionLeerTextos);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        final Texto texto = data.get(position);
        if (texto instanceof StickyHeader) {
            holder.contenedorCabecera.setVisibility(View.VISIBLE);
            holder.txtdescripcion.setVisibility(View.GONE);
            holder.txtCabecera.setText(texto.getNombre());
            // Tapping a header toggles the content item that follows it
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time: tapping the header at position 3
                    // flips the flag of item 4 and rebinds only item 4.
                    data.get(position + 1).setAbiertoRespuesta(!data.get(position + 1).isAbiertoRespuesta());
                    notifyItemChanged(position + 1);
                }
            });
        } else {

            // A content row never shows the header container. Its open flag alone decides whether
            // the description is visible, and when it is closed neither part is shown.
            if (texto.isAbiertoRespuesta()) {
                holder.contenedorCabecera.setVisibility(View.GONE);
                holder.txtdescripcion.setVisibility(View.VISIBLE);
                holder.txtdescripcion.setText(texto.getContenido());
            } else {
                holder.contenedorCabecera.setVisibility(View.GONE);
                holder.txtdescripcion.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Items whose tipoDocumentoId equals -32 get view type 0 (CabeceraViewHolder); every other
        // item gets 1.
        return data.get(position).getTipoDocumentoId() == -32L ? 0 : 1;
    }

    @Override
    public List<?> getAdapterData() {
        // Returns the backing list itself rather than a copy, as required by StickyHeaderHandler.
        return data;
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {
        TextView txtCabecera, txtdescripcion;
        ConstraintLayout contenedorCabecera;

        BaseViewHolder(Context context, View itemView, EstiloLeerTextos customizacionLeerTextos) {
            super(itemView);
            txtdescripcion = itemView.findViewById(R.id.descripcion);
            txtCabecera = itemView.findViewById(R.id.txt_titulo);
            contenedorCabecera = itemView.findViewById(R.id.contenedor_cabecera);

            // The EstiloLeerTextos getters return resource ids: dimensions are resolved to pixels
            // with getDimension, colours through getColor and fonts through
            // ResourcesCompat.getFont. Gravity values are used as given.
            itemView.findViewById(R.id.division_cabecera).getLayoutParams().height = (int) context.getResources().getDimension(customizacionLeerTextos.getHeightHeadersCollapseSeparator());
            itemView.findViewById(R.id.division_cabecera).setBackgroundColor(context.getResources().getColor(customizacionLeerTextos.getBackgroundColorCollapseHeaderSeparator()));

            itemView.findViewById(R.id.cabecera).getLayoutParams().height = (int) context.getResources().getDimension(customizacionLeerTextos.getHeightCollapseHeaders());
            itemView.findViewById(R.id.cabecera).setBackgroundColor(context.getResources().getColor(customizacionLeerTextos.getBackgroundColorCollapseHeaders()));

            txtCabecera.setTextColor(context.getResources().getColor(customizacionLeerTextos.getTextColorCollapseHeaders()));
            // getDimension already returns pixels, hence COMPLEX_UNIT_PX. The header size is
            // truncated, so 15.75 px becomes 15, while the description size below keeps the
            // fraction.
            txtCabecera.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(customizacionLeerTextos.getTextSizeCollapseHeaders()));
            txtCabecera.setTypeface(ResourcesCompat.getFont(context, customizacionLeerTextos.getTextFontCollapseHeaders()));
            txtCabecera.setGravity(customizacionLeerTextos.getTextGravityCollapseHeaders());
            txtCabecera.setPadding((int) context.getResources().getDimension(customizacionLeerTextos.getPaddingLeftCollapseHeaders()),
                    (int) context.getResources().getDimension(customizacionLeerTextos.getPaddingTopCollapseHeaders()),
                    (int) context.getResources().getDimension(customizacionLeerTextos.getPaddingRightCollapseHeaders()),
                    (int) context.getResources().getDimension(customizacionLeerTextos.getPaddingBottomCollapseHeaders()));


            txtdescripcion.setBackgroundColor(context.getResources().getColor(customizacionLeerTextos.getBackgroundColorCollapseContent()));
            txtdescripcion.setTextColor(context.getResources().getColor(customizacionLeerTextos.getTextColorCollapseContent()));
            txtdescripcion.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(customizacionLeerTextos.getTextSizeCollapseContent()));
            txtdescripcion.setTypeface(ResourcesCompat.getFont(context, customizacionLeerTextos.getTextFontCollapseContent()));
            txtdescripcion.setGravity(customizacionLeerTextos.getTextGravityCollapseContent());
            txtdescripcion.setPadding((int) context.getResources().getDimension(customizacionLeerTextos.getPaddingLeftCollapseContent()),
                    (int) context.getResources().getDimension(customizacionLeerTextos.getPaddingTopCollapseContent()),
                    (int) context.getResources().getDimension(customizacionLeerTextos.getPaddingRightCollapseContent()),
                    (int) context.getResources().getDimension(customizacionLeerTextos.getPaddingBottomCollapseContent()));
        }
    }

    /**
     * Adds nothing to BaseViewHolder and only marks rows created for view type 0; TextoViewHolder
     * does the same for type 1.
     */
    private static final class CabeceraViewHolder extends BaseViewHolder {
        CabeceraViewHolder(Context context, View itemView, EstiloLeerTextos customizacionLeerTextos) {
            super(context, itemView, customizacionLeerTextos);
        }
    }

    private static final class TextoViewHolder extends BaseViewHolder {
        TextoViewHolder(Context context, View itemView, EstiloLeerTextos customizacionLeerTextos) {
            super(context, itemView, customizacionLeerTextos);
        }
    }
}
