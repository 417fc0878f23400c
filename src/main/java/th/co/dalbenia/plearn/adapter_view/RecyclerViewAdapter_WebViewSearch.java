/*
 * Lists web-page search results as rows that show only each result's title. updateListCourseObject
 * swaps in a new list reference and calls notifyDataSetChanged, so the whole list is rebound.
 * getItemCount treats a null list as empty.
 */
package th.co.dalbenia.plearn.adapter_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shiftright.co.th.plearn.R;

import java.util.ArrayList;
import java.util.List;

import th.co.dalbenia.plearn.Object.WebViewSearchObject;

public class RecyclerViewAdapter_WebViewSearch extends RecyclerView.Adapter{

    Context context;
    public List<WebViewSearchObject> webViewSearchObjectList = new ArrayList<>();


    public RecyclerViewAdapter_WebViewSearch(Context context, List<WebViewSearchObject> webViewSearchObjectList) {
        this.context=context;
        this.webViewSearchObjectList=webViewSearchObjectList;

    }

    /**
     * The list is stored, not copied. A null argument is accepted and gives an empty list on the
     * next layout pass.
     */
    public void updateListCourseObject(List<WebViewSearchObject> webViewSearchObjectlist){
        this.webViewSearchObjectList = webViewSearchObjectlist;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardview = inflater.inflate(R.layout.item_page_webview_search, parent,false);
        return new ViewHolder(cardview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        // Only the title of each WebViewSearchObject is read.
        viewHolder.page_name.setText(webViewSearchObjectList.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        if (webViewSearchObjectList != null){
            return webViewSearchObjectList.size();

        }else{
            return 0;
        }

    }
    private class ViewHolder extends RecyclerView.ViewHolder{

        TextView page_name;

        public ViewHolder(View itemView) {
            super(itemView);
            page_name=(TextView)itemView.findViewById(R.id.page_name);
        }
    }
}
