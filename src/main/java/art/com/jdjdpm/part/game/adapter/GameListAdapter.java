/*
 * Binds a list of GameModel rows into RecyclerView items, each showing the issuer name, a status
 * label with a matching icon and colour, and a live countdown of the remaining time. Each bind
 * parses the row's remaining seconds, cancels any countdown the reused holder is still running,
 * and starts a new CountDownTimer. That timer writes the shrinking seconds back into the model, so
 * a later rebind resumes from the last tick instead of the original value. Every started timer is
 * also kept in a shared SparseArray, so the owner can stop them all through cancelTimers. Tapping
 * a row hands the issuer's game home URL to WebUtils.
 */
package art.com.jdjdpm.part.game.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.game.model.GameModel;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameViewHolder> {

    private List<GameModel> games;
    private Context context;
    /**
     * When non-null, row clicks start the web page through this fragment instead of through
     * context.
     */
    private Fragment fragment;
    /**
     * Timers started by onBindViewHolder, keyed by the hash code of the holder's time TextView; a
     * holder keeps its TextView, so rebinding the same holder replaces its entry instead of adding
     * a new one.
     */
    private SparseArray<CountDownTimer> timers = new SparseArray<>();

    public GameListAdapter(List<GameModel> games, Context context) {
        this.games = games;
        this.context = context;
    }



    @Override
    public void onBindViewHolder(@NonNull final GameViewHolder gameViewHolder, final int position) {
        final GameModel game = games.get(position);
        // These defaults apply to any status other than 1, 2 or 3: grey text, img17 and an empty
        // label.
        int color = Color.parseColor("#666666");

        String text = "";
        int imgId = R.mipmap.img17;

        // Status 1 is the only case that switches to the img16 icon and the reddish text colour;
        // statuses 2 and 3 differ only in their label.
        if (game.getStatus() == 1) {
            imgId = R.mipmap.img16;
            text = "正在工作";
            color = Color.parseColor("#ff7171");

        }
        else if (game.getStatus() == 2) {
            text = "休息中";
            color = Color.parseColor("#666666");
        }
        else if (game.getStatus() == 3) {
            text = "已冻结";
            color = Color.parseColor("#666666");
        }

        gameViewHolder.iconView.setImageResource(imgId);

        gameViewHolder.nameText.setText(game.getIssuerName());

        gameViewHolder.stateText.setText(text);
        gameViewHolder.stateText.setTextColor(color);


        // Remaining time arrives as a string of whole seconds, so a null or non-numeric value
        // makes Long.parseLong throw NumberFormatException during the bind.
        final Long remainingTime = Long.parseLong(game.getRemainingTime());

        //先取消之前的
        if (gameViewHolder.timer != null) {
            // A recycled holder may still carry the timer from its previous row; without
            // cancelling it, two timers would write into the same timeText.
            gameViewHolder.timer.cancel();
        }

        if (remainingTime > 0) {
            // Example: a remainingTime of 90 gives a 90000 ms countdown with a 1000 ms interval,
            // so onTick runs about once a second until it reaches zero.
            gameViewHolder.timer = new CountDownTimer(remainingTime * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division drops the partial second, so 89400 ms stores 89; storing it
                    // in the model makes the next bind of this row start from the current value.
                    long seconds = millisUntilFinished / 1000;
                    game.setRemainingTime(String.valueOf(seconds));

                    gameViewHolder.timeText.setText(formatRemainingTime(AppHelper.formatDuration(millisUntilFinished)));
                }

                @Override
                public void onFinish() {
                    // Shows the same resting text as rows that arrive with no time left.
                    gameViewHolder.timeText.setText(formatRemainingTime("休息中"));
                }
            };
            gameViewHolder.timer.start();

            // Registered here so cancelTimers can still stop this countdown after the holder
            // scrolls away.
            timers.put(gameViewHolder.timeText.hashCode(), gameViewHolder.timer);
        }
        else {
            // Zero or negative time shows the resting text at once; any earlier timer on this
            // holder was already cancelled above, so nothing overwrites it.
            gameViewHolder.timeText.setText(formatRemainingTime("休息中"));
        }


        //goto game home
        gameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built when the row is clicked, from the issuer id of the model captured at bind
                // time.
                String url="https://pm.game-host.example/game/HMGameHome.do?id=" + game.getIssuerId();

                // The fragment route is used when a fragment is present; otherwise the URL goes
                // through dispatchUrl with the context.
                if (fragment != null) {
                    WebUtils.startWebActivity(fragment, url);
                }
                else {

                    WebUtils.dispatchUrl(context, 6, url);
                }
            }
        });

    }

    /**
     * Adds the remaining-time prefix to either a formatted duration or the resting text, so
     * running and finished rows share one format.
     */
    private String formatRemainingTime(String time) {
        return "剩余工作时间:" + time;
    }

    /**
     * Stops every countdown recorded in timers; the entries stay in the map, so calling this again
     * simply cancels the same timers again.
     */
    public void cancelTimers() {

        if (timers == null) {
            return;
        }

        int size = timers.size();
        for (int i = 0; i < size; i++) {
            // Walks the map by index and reads each key with keyAt, so the hash-code keys do not
            // need to be contiguous.
            CountDownTimer timer = timers.get(timers.keyAt(i));
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    @NonNull
    @Override
    public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_list, parent, false);
        return new GameViewHolder(view);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return games != null ? games.size() : 0;
    }

    /**
     * Replaces only the backing list; the caller must still notify the adapter, and timers that
     * are already running keep writing into the models they captured.
     */
    public void setGames(List<GameModel> games) {
        this.games = games;
    }

    /**
     * Caches the row's views and the countdown currently writing into timeText, so the next bind
     * can cancel that countdown.
     */
    public class GameViewHolder extends RecyclerView.ViewHolder {

        private TextView stateText;
        private ImageView iconView;
        private TextView nameText;
        private TextView timeText;


        private CountDownTimer timer;


        public GameViewHolder(@NonNull final View itemView) {
            super(itemView);
            stateText = (TextView) itemView.findViewById(R.id.tv_state);
            iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

}
