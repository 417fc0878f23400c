/*
 * Binds play history records to RecyclerView rows, showing each record's name, description, redeem
 * text, receive text and a reformatted creation time. The action button is visible only when the
 * receive type is "reward". Its label, colours and click target depend on whether the activated
 * field is the string "false". Those records open Page_Play_Reward_Detail, and all others open
 * Page_Play_History_QR. Both screens receive the whole record as the "playHistoryObject" extra.
 * The list and context passed to the constructor are kept as references and read on every bind.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import th.co.dalbenia.plearn.Object.Play.PlayHistoryObject;
import th.co.dalbenia.plearn.PageActivity.Play.Page_Play_History_QR;
import th.co.dalbenia.plearn.PageActivity.Play.Page_Play_Reward_Detail;

public class RecyclerViewAdapter_PlayHistory extends RecyclerView.Adapter {
    /**
     * Starts as an empty list but the constructor replaces it with the caller's list; getItemCount
     * treats null as zero rows, so onBindViewHolder runs only for a non-null list.
     */
    List<PlayHistoryObject> playHistoryObjectList = new ArrayList<>();
    Context context;

    public RecyclerViewAdapter_PlayHistory(Context context, List<PlayHistoryObject> playHistoryObjectList) {
        this.context = context;
        this.playHistoryObjectList = playHistoryObjectList;
    }

    @Override
    public RecyclerViewAdapter_PlayHistory.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params are applied.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_play_history, viewGroup, false);
        return new RecyclerViewAdapter_PlayHistory.ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type; the adapter
        // is declared with the raw Adapter type, so the compiler cannot check it.
        ViewHolder mHolder = (ViewHolder)viewHolder;

        final PlayHistoryObject playHistoryObject = playHistoryObjectList.get(i);

        mHolder.textView_title.setText(playHistoryObject.getName());
        mHolder.textView_detail.setText(playHistoryObject.getDescription());
        mHolder.textView_gacha.setText(playHistoryObject.getRedeem());
        mHolder.textView_coins.setText(playHistoryObject.getReceive());

        // receive_type must be non-null, because equals is called on it; any value other than
        // exactly "reward" hides the button.
        String receive_type = playHistoryObject.getReceive_type();
        if(receive_type.equals("reward")){
            // Visibility is set in both branches because a recycled row keeps the state left by
            // the record it showed before.
            mHolder.textView_button_active.setVisibility(View.VISIBLE);
        }else {
            mHolder.textView_button_active.setVisibility(View.GONE);
        }

        // This is a string comparison, so "true", "" or any other text takes the QR branch. Each
        // branch resets text, colour, background and listener, so a recycled row carries nothing
        // over from its previous record.
        if(playHistoryObject.getActivated().equals("false")){
            mHolder.textView_button_active.setText( context.getResources().getString(R.string.text_activated) );
            mHolder.textView_button_active.setTextColor( ContextCompat.getColor(context, R.color.white) );
            mHolder.textView_button_active.setBackground( context.getResources().getDrawable(R.drawable.background_button_blue_corner_play) );
            mHolder.textView_button_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Page_Play_Reward_Detail.class);
                    // This putExtra overload compiles only because PlayHistoryObject is
                    // Serializable or Parcelable; the detail screen receives a copy of the record.
                    intent.putExtra("playHistoryObject",playHistoryObject);
                    context.startActivity(intent);
                }
            });
        }else {
            mHolder.textView_button_active.setText( context.getResources().getString(R.string.text_look_qrcode) );
            mHolder.textView_button_active.setTextColor( ContextCompat.getColor(context, R.color.point_group) );
            mHolder.textView_button_active.setBackground( context.getResources().getDrawable(R.drawable.background_button_yellow_corner) );
            mHolder.textView_button_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Page_Play_History_QR.class);
                    intent.putExtra("playHistoryObject",playHistoryObject);
                    context.startActivity(intent);
                }
            });
        }

        String date = playHistoryObjectList.get(i).getCreated_datetime();
        // Both formats use the device's default locale and time zone, so the clock time shown is
        // the same as the one parsed. DateFormat.parse reads only the leading text it needs, so
        // trailing seconds or a zone after the minutes are ignored.
        DateFormat readFormat = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm");
        DateFormat writeFormat = new SimpleDateFormat( "dd/MM/yyyy HH:mm");

        Date date_result = null;
        try {
            // On ParseException the trace is printed and date_result stays null, which makes the
            // next step show the raw string instead.
            date_result = readFormat.parse( date );
        } catch ( ParseException e ) {
            e.printStackTrace();
        }

        // A value parsed as year-month-dayThour:minute is written back out as day/month/year
        // hour:minute.
        String formattedDate = date_result != null ? writeFormat.format ( date_result ) : date;

        mHolder.textView_date_time.setText(formattedDate);
    }


    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows.
        if(playHistoryObjectList==null || playHistoryObjectList.size() <= 0){
            return 0;
        }else {
            return playHistoryObjectList.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Looked up once per inflated row and reused on every bind, so binding avoids repeated
         * findViewById calls.
         */
        TextView textView_title, textView_gacha, textView_detail, textView_coins, textView_date_time, textView_button_active;

        public ViewHolder( View v ) {
            super( v );

            textView_title = v.findViewById(R.id.textView_title);
            textView_gacha = v.findViewById(R.id.textView_gacha);
            textView_detail = v.findViewById(R.id.textView_detail);
            textView_coins = v.findViewById(R.id.textView_coins);
            textView_date_time = v.findViewById(R.id.textView_date_time);
            textView_button_active = v.findViewById(R.id.textView_button_active);
        }
    }
}
