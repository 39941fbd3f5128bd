/*
 * Feeds an ExpandableListView with irrigation days as groups and their individual irrigations as
 * children, both read from the parent list given to the constructor on every call. Group rows show
 * date, duration, optional consumption and a count, and their colors summarize the types of their
 * children. Child rows are colored by their own type and filled by setupContainer, while
 * setupVisibility switches the detail widgets on or off. Both row kinds reuse recycled views
 * through holder objects stored in the view tag, so every bind must rewrite each field it depends
 * on.
 */
package com.dornenor.miriego.adapters;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornenor.miriego.R;
import com.dornenor.miriego.model.IrrigationChildv2;
import com.dornenor.miriego.model.ItemIrrigationParent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class RiegosAdapter extends BaseExpandableListAdapter {

    /**
     * Source of the layout inflater and of the color resources used for every row.
     */
    private Activity contexto;
    /**
     * Held by reference, not copied, so changes the caller makes to this list are read on the next
     * bind.
     */
    private  ArrayList<ItemIrrigationParent> irrigationParents;
    /**
     * Parses strings of the form day/month/year hour:minute in setInitDate.
     */
    private SimpleDateFormat sdf= new SimpleDateFormat("dd/MM/yyyy HH:mm");
    private static final int TYPE_SHARED = 0;
    private static final int TYPE_NORMAL = 1;
    public RiegosAdapter(FragmentActivity contexto, ArrayList<ItemIrrigationParent> irrigationParents) {
        this.contexto = contexto;
        this.irrigationParents=irrigationParents;
    }


    @Override
    public IrrigationChildv2 getChild(int groupPosition, int childPosition) {
        // Throws IndexOutOfBoundsException if either position falls outside its list.
        return this.irrigationParents.get(groupPosition).getIrrigationChildren().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are child positions, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

         final IrrigationChildv2 child = getChild(groupPosition, childPosition);
        IrrigationChildViewHolder viewHolder;
         // Inflates only when no recycled row is offered; a recycled row already carries its
         // holder in the tag, so findViewById runs once per row view.
         if (convertView==null){
            // Inflated without a parent, so the root element's own layout params are not applied.
            convertView = contexto.getLayoutInflater().inflate(R.layout.item_irrigation_child_v2,null);

            viewHolder = new IrrigationChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        }

        else {
            viewHolder =(IrrigationChildViewHolder)convertView.getTag();

        }
        // Type codes pick the scheme: 2 is blue, 1 green and 0 yellow, all with the full detail
        // layout, while 3 is purple with only date and udr. Any other value restyles and refills
        // nothing, so the row keeps whatever the recycled view last showed.
        if (child.getType() == 2) { //si el riego es compartido
            viewHolder.relLayIrrigation.setBackgroundColor(contexto.getResources().getColor(R.color.colorLightBlue)); //color azul
            viewHolder.imgIrrigation.setBackgroundResource(R.drawable.circle_blue); //circulo azul
            setupContainer(viewHolder, child,groupPosition);
            setupVisibility(viewHolder,View.VISIBLE);
        }
          else  if(child.getType() == 1) { //si el riego es verde
              viewHolder.relLayIrrigation.setBackgroundColor(contexto.getResources().getColor(R.color.colorGreenTransparent));
              viewHolder.imgIrrigation.setBackgroundResource(R.drawable.circle_green);
              setupContainer(viewHolder, child,groupPosition);
              setupVisibility(viewHolder,View.VISIBLE);


        }
         else  if(child.getType() == 0) { // si el riego es amarillo

              viewHolder.relLayIrrigation.setBackgroundColor(contexto.getResources().getColor(R.color.colorYellowPast));
              viewHolder.imgIrrigation.setBackgroundResource(R.drawable.circle_yellow);
              setupContainer(viewHolder, child, groupPosition);
              setupVisibility(viewHolder,View.VISIBLE);


        }
        else if (child.getType()==3){
            viewHolder.relLayIrrigation.setBackgroundColor(contexto.getResources().getColor(R.color.colorPurpleLight));
            viewHolder.imgIrrigation.setBackgroundResource(R.drawable.circle_purple);
            // Hides all nine detail widgets first, then re-shows only the udr and date text views
            // below; reversing the order would leave those two hidden as well.
            setupVisibility(viewHolder,View.GONE);

            // Date only, without the start hour that setupContainer appends for the other types.
            viewHolder.txtIrrigationInitDate.setText(child.getFechaStandard());
            viewHolder.txtIrrigationUdr.setText(child.getUdr());
            viewHolder.txtIrrigationUdr.setVisibility(View.VISIBLE);
            viewHolder.txtIrrigationInitDate.setVisibility(View.VISIBLE);

        }

        return convertView;
    }
    /**
     * Applies one visibility value to every detail widget of a child row; the colored circle and
     * background are left as they are.
     */
    public void setupVisibility(IrrigationChildViewHolder viewHolder,int estado){
        viewHolder.txtIrrigationUdr.setVisibility(estado);
        viewHolder.txtIrrigationInitDate.setVisibility(estado);
        viewHolder.txtIrrigationInput.setVisibility(estado);
        viewHolder.imgIrrigationTick.setVisibility(estado);
        viewHolder.txtIrrigationConsumption.setVisibility(estado);
        viewHolder.imageViewHijoClock.setVisibility(estado);
        viewHolder.imageViewCaudal.setVisibility(estado);
        viewHolder.imageViewInput.setVisibility(estado);
        viewHolder.txtIrrigationDuration.setVisibility(estado);
    }
    /**
     * Fills the detail fields for types 0, 1 and 2. Consumption and duration are written only when
     * the child id is non-zero; with id 0 they are cleared.
     */
    public void setupContainer( IrrigationChildViewHolder viewHolder, IrrigationChildv2 child,int groupPosition){
        // Date and start hour joined by one space into a single line.
        String fecha = child.getFechaStandard()+" "+child.getInitHour();
        viewHolder.txtIrrigationUdr.setText(child.getUdr());
        viewHolder.txtIrrigationInitDate.setText(fecha);
        // Html.fromHtml renders the 2 as a small superscript, giving litres per square metre.
        viewHolder.txtIrrigationInput.setText(Html.fromHtml(child.getInput()+" l/m<sup><small>2</small></sup>"));
        // comStatus 0 shows a single tick, 1 a double tick, and every other value the
        // ic_double_tick_rec icon.
        if (child.getComStatus()==0){
            viewHolder.imgIrrigationTick.setImageResource(R.drawable.ic_tick);
        }
        else if (child.getComStatus()==1) {
            viewHolder.imgIrrigationTick.setImageResource(R.drawable.ic_double_tick);

        }
        else {
            viewHolder.imgIrrigationTick.setImageResource(R.drawable.ic_double_tick_rec);

        }
        if (child.getId()!=0){

            // Cubic metres with a superscript 3; the duration gets an "h" suffix as it stands,
            // with no conversion.
            viewHolder.txtIrrigationConsumption.setText(Html.fromHtml(child.getConsumption()+" m<sup><small>3</small></sup>"));
            viewHolder.txtIrrigationDuration.setText(child.getDuration()+" h");

        } else {
            // Cleared explicitly so a recycled row does not keep the previous child's values.
            viewHolder.txtIrrigationConsumption.setText("");
            viewHolder.txtIrrigationDuration.setText("");
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.irrigationParents.get(groupPosition).getIrrigationChildren().size();
    }

    @Override
    public ItemIrrigationParent getGroup(int groupPosition) {
        return this.irrigationParents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return this.irrigationParents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, so a group's id changes if the list is reordered.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        boolean hayGreen=false;
        ItemIrrigationParent riegoPadre = getGroup(groupPosition);
        ViewHolderIrrigationParent viewHolder;
        if (convertView==null){
            convertView=contexto.getLayoutInflater().inflate(R.layout.item_irrigation_parent,null);
            viewHolder = new ViewHolderIrrigationParent(convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolderIrrigationParent)convertView.getTag();
        }

        viewHolder.fecha.setText(riegoPadre.getFecha());
        // Minutes are split into hours and remainder only from 60 up: 135 gives 2 and 15, shown as
        // "2h 15min"; 120 gives "2h "; 45 keeps hor at 0 and shows "45min".
        int hor=0;
        int min = 0;
        if (riegoPadre.getDuracion()>=60){
             hor = riegoPadre.getDuracion()/60;
             min = riegoPadre.getDuracion() % 60;

        }
        if (hor!=0){

            viewHolder.duracion.setText(hor+"h "+min+"min");
            if (min==0){
                // Overwrites the text just set, dropping the zero minutes.
                viewHolder.duracion.setText(hor+"h ");
            }
        }
        else {
            viewHolder.duracion.setText(riegoPadre.getDuracion() + "min");

        }
        // A zero consumption hides the whole consumption block instead of showing 0.
        if (riegoPadre.getConsumo()==0){
            viewHolder.linLayConsum.setVisibility(View.GONE);
        }
        else{
            viewHolder.linLayConsum.setVisibility(View.VISIBLE);


            viewHolder.consumo.setText(Html.fromHtml(riegoPadre.getConsumo()+" m<sup><small>3</small></sup>"));
        }
        // Blue wins: if any child is shared (type 2) the group is blue whatever the other children
        // are.
        boolean compartido = false;
        for (int i=0;i<riegoPadre.getIrrigationChildren().size();i++){
            if (riegoPadre.getIrrigationChildren().get(i).getType()==2){
              compartido=true;
                break;
            }
        }

        if (compartido){

            viewHolder.relLayContainer.setBackgroundColor(contexto.getResources().getColor(R.color.colorLightBlue));
            viewHolder.imgDanube.setImageResource(R.drawable.circle_stroke_blue);
        }
        else {
            // With no shared child, a single green child (type 1) is enough for a green ring;
            // otherwise the ring is yellow, including for groups with no children.
            for (int i=0;i<riegoPadre.getIrrigationChildren().size();i++){
                if (riegoPadre.getIrrigationChildren().get(i).getType()==1){
                    hayGreen=true;
                    break;
                }
            }
            if (hayGreen)
        viewHolder.imgDanube.setImageResource(R.drawable.circle_stroke_green);
            else
                viewHolder.imgDanube.setImageResource(R.drawable.circle_stroke_yellow);


            // Reset to white because a recycled view may still carry the blue background.
            viewHolder.relLayContainer.setBackgroundColor(contexto.getResources().getColor(R.color.colorWhite));
        }
        // String.valueOf is needed: an int passed to setText would be taken as a string resource
        // id.
        viewHolder.numRiegos.setText(String.valueOf(riegoPadre.getNumRiegos()));
        return convertView;
    }

    /**
     * Reformats a day/month/year hour:minute string into weekday, day, abbreviated month and time
     * in the default locale. On a parse failure the calendar keeps the current time, and that time
     * is what gets formatted.
     */
    private String setInitDate(String date) {
        String initDateFinal;
        Calendar cal = Calendar.getInstance();
       try {
           cal.setTime(sdf.parse(date));

       } catch (ParseException e) {
           e.printStackTrace();
       }
        SimpleDateFormat fin =new SimpleDateFormat("EEE.dd.MMM HH:mm");
        initDateFinal = fin.format(cal.getTime());

        Log.e("FINALDATE",date);
        Log.e("FINALDATE",initDateFinal);

        return initDateFinal;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row accepts clicks.
        return true;
    }

    /**
     * Looks up the group row's views once per inflated view.
     */
    public class ViewHolderIrrigationParent {

        protected TextView fecha;
        protected TextView consumo;
        protected TextView numRiegos;
        protected TextView duracion;
        protected RelativeLayout relLayContainer;
        protected ImageView imgDanube;
        protected LinearLayout linLayConsum;

        public ViewHolderIrrigationParent (View view){
            fecha = (TextView) view.findViewById(R.id.txt_parent_fecha);
            consumo = (TextView) view.findViewById(R.id.txt_parent_consumo);
            numRiegos = (TextView) view.findViewById(R.id.textViewDanubeParentTotalNum);
            duracion = (TextView) view.findViewById(R.id.txt_parent_duracion);
            linLayConsum =(LinearLayout) view.findViewById(R.id.linearLayoutDanubeParentConsumption);
            relLayContainer = (RelativeLayout) view.findViewById(R.id.relativeLayoutParentDanube);
            imgDanube=(ImageView) view.findViewById(R.id.imageViewDaysDanube);
        }

    }

    public class IrrigationChildViewHolderShared{

        protected TextView txt_end_hour;
        protected TextView txt_name;
        protected TextView txt_init_hour;

        public IrrigationChildViewHolderShared(View view){
            txt_name = (TextView) view.findViewById(R.id.txt_name);
            txt_init_hour = (TextView) view.findViewById(R.id.txt_init_hour);
        }
    }

    /**
     * Caches the child row's views, looked up once when the row is inflated.
     */
    public class IrrigationChildViewHolder{

        protected TextView txtIrrigationUdr;
        protected TextView txtIrrigationInitDate;
        protected TextView txtIrrigationDuration;
        protected TextView txtIrrigationConsumption;
        protected TextView txtIrrigationInput;
        protected TextView txtDuracionRiegoHidrante;
        protected ImageView imgIrrigationTick;
        protected ImageView imgIrrigation;
        protected LinearLayout relLayIrrigation;
        protected ImageView imageViewHijoClock;
        protected ImageView imageViewCaudal;
        protected ImageView imageViewInput;


        public IrrigationChildViewHolder(View view) {
            txtIrrigationUdr = (TextView) view.findViewById(R.id.textViewUdr);
            txtIrrigationInitDate = (TextView) view.findViewById(R.id.textViewRiegoDate);
            txtIrrigationDuration = (TextView) view.findViewById(R.id.txtDuracionRiegoHidrante);
            txtIrrigationConsumption = (TextView) view.findViewById(R.id.txtConsumoRiegoHidrante);
            txtIrrigationInput = (TextView) view.findViewById(R.id.txtInputRiegoHidrante);
            imgIrrigationTick = (ImageView) view.findViewById(R.id.imageViewTickEstado);
            imgIrrigation = (ImageView) view.findViewById(R.id.imageViewItemStatus);
            // The view under this id is a LinearLayout; its background carries the type color.
            relLayIrrigation = (LinearLayout) view.findViewById(R.id.ll_contenedorIrrigationChild);
            imageViewHijoClock = (ImageView)view.findViewById(R.id.imageViewHijoClock);
            imageViewCaudal = (ImageView)view.findViewById(R.id.imageViewCaudal);
            imageViewInput=(ImageView)view.findViewById(R.id.imageViewInput);
        }
    }
}
