/*
 * Renders each Credit as a card showing name, description, sum, days and logo, with a more-info
 * toggle and a button that opens the credit's URL. onCreateViewHolder inflates a card, and its
 * holder caches the child views once. onBindViewHolder passes the credit at a position to the
 * holder's bind, which fills the text and wires the click listeners. The holder is an inner,
 * non-static class, so it can use the adapter's context for strings and activity starts, and the
 * adapter's logEvent for click events.
 */
package com.norbedex.meapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.norbedex.meapp.R;
import com.norbedex.meapp.model.Credit;
import com.norbedex.meapp.model.EventsNames;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.RecyclerViewHolder> {
    private List<Credit> creditList;
    private Context context;
    private AppEventsLogger logger;

    /**
     * Stores the list reference as passed. The logger is built from the same context that is later
     * used to start activities.
     */
    public ListAdapter(List<Credit> creditList, Context context) {
        this.creditList = creditList;
        this.context = context;
        this.logger = AppEventsLogger.newLogger(context);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the recycler shows nothing instead of failing.
        return creditList == null ? 0 : creditList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.bind(creditList.get(position));
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_credit, parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Adds a "Credit" parameter only when a name is given. The more-info click passes null, so
     * that event is logged without parameters.
     */
    private void logEvent(String name, String creditName) {
        if (logger != null) {
            Bundle params = new Bundle();
            if (creditName != null) {
                params.putString("Credit", creditName);
            }
            logger.logEvent(name, params);
        }
    }


    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView description;
        private TextView days;
        private TextView sum;
        private View getMore;
        private View getCredit;
        private View descriptionLayout;

        private ImageView logo;

        public RecyclerViewHolder(View view) {
            super(view);
            initUI(view);
        }

        /**
         * Listeners and the collapsed state are reset on every bind because holders are recycled
         * across positions; each listener captures the credit for this position.
         */
        private void bind(final Credit credit) {
            name.setText(credit.getName());
            description.setText(credit.getDescription());
            // Joins localized text around the raw value: a max of "5000" shows as the sumUpTo
            // string, then " 5000 ", then the currency string.
            sum.setText(context.getString(R.string.sumUpTo) + " " + credit.getMax() + " " + context.getString(R.string.currency));
            days.setText(context.getString(R.string.upTo) + " " + credit.getDays() + " " + context.getString(R.string.days));

            logo.setImageResource(credit.getLogoId());
            descriptionLayout.setVisibility(View.GONE);
            getMore.setVisibility(View.VISIBLE);

            getCredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvent(EventsNames.GET_CREDIT_CLICKED, credit.getName());
                    // Opens the credit's URL string with ACTION_VIEW; the string is parsed into a
                    // Uri only at click time.
                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(credit.getUrl()));
                    context.startActivity(browseIntent);
                }
            });

            getMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    logEvent(EventsNames.MORE_INFO_CLICKED, null);
                    // Reveals the description and hides the button until the card is bound again.
                    descriptionLayout.setVisibility(View.VISIBLE);
                    getMore.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Runs once per holder, so bind only sets values and never looks views up. The ids are
         * used as they are spelled in the layout.
         */
        private void initUI(View view) {
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.descriptrion);
            days = view.findViewById(R.id.days);
            sum = view.findViewById(R.id.sum);
            getMore = view.findViewById(R.id.getMore);
            getCredit = view.findViewById(R.id.getCredit);
            descriptionLayout = view.findViewById(R.id.descriptrionLayout);
            logo = view.findViewById(R.id.logo);
        }
    }
}
