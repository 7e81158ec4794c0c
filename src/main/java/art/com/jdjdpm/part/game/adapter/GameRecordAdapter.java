/*
 * Shows reward records as rows, each with a date, a title and one action button whose text,
 * background and click behaviour depend on the record's status and type. Status 1 means the action
 * is still open. For type 1 it opens a dialog: the first handler opens the payment page with
 * type=1, and the second reports the row position to RecordActionListener. Other types go straight
 * to the payment page with type=2. Any other status greys the button; type 1 rows then get no
 * click handler, while other types still open the page with type=2.
 */
package art.com.jdjdpm.part.game.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.game.model.GameRecordModel;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

public class GameRecordAdapter extends RecyclerView.Adapter<GameRecordAdapter.RecordViewHolder> {

    private List<GameRecordModel> records;
    private Context context;
    /**
     * Receives the row position when the second dialog choice is picked; while it is null, that
     * choice only closes the dialog.
     */
    private RecordActionListener listener;

    public GameRecordAdapter(List<GameRecordModel> records, Context context) {
        this.records = records;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecordViewHolder holder, final int position) {
        final GameRecordModel entity = records.get(position);

        holder.dateText.setText(entity.getReceiveDate());

        holder.titleText.setText(entity.getTitle());


        holder.actionText.setText("");

        String buttonText = "";
        // Every branch below assigns drawableId, so the 0 default never reaches
        // setBackgroundResource.
        int drawableId = 0;

        // Status 1 is the open state and gets the red background; the type only changes the button
        // wording.
        if (entity.getStatus() == 1) {
            buttonText = entity.getType() == 1 ? "领取宝箱" :"选择地址";
            drawableId = R.drawable.red_bt_bg2;
        }
        else {
            buttonText = entity.getType() == 1 ? "已领取" :"查看详情";
            drawableId = R.drawable.grey_bt_bg;
        }

        holder.actionText.setText(buttonText);
        holder.actionText.setBackgroundResource(drawableId);

     // For a claimed chest (type 1, status 2) the click handler would do nothing, so a reused
     // holder's handler is cleared and binding stops before one is set.
     if (entity.getType() == 1 && entity.getStatus() == 2) {
         holder.actionText.setOnClickListener(null);
         return;
     }


        // A new handler is set on every bind that gets this far, so a recycled holder never keeps
        // the previous row's handler.
        holder.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These checks run at click time against the entity captured at bind, so they
                // follow whatever status and type the model holds when the button is tapped.
                if (entity.getStatus() == 1) {

                    if (entity.getType() == 1) {
                        AppHelper.buildDialog(context, "您可以自主选择此宝箱的归属：放入您的库房或者立即提货。您的选择是？", "立即提货", "放入库房", true, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                WebUtils.dispatchUrl(context, 3, "https://pm.game-host.example/game/HMGame_payment.do?id="+entity.getId()+"&type=1");
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                                if (listener != null) {
                                    // Reports the position captured at bind time, so the owner
                                    // should resolve the record before the list changes.
                                    listener.onAction(position);
                                }
                            }
                        }).show();
                    }
                    else {
                        // Records whose type is not 1 skip the dialog and go straight to the
                        // payment page with type=2.
                        WebUtils.dispatchUrl(context, 3, "https://pm.game-host.example/game/HMGame_payment.do?id="+entity.getId()+"&type=2");
                    }
                } else if (entity.getType() != 1) {
                    //直接调到web
                    WebUtils.dispatchUrl(context, 3, "https://pm.game-host.example/game/HMGame_payment.do?id="+entity.getId()+"&type=2");
                }
            }
        });


    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_game_record, parent, false);
        return new RecordViewHolder(view);

    }

    /**
     * Can be called before or after binding, because the dialog handler reads the field when it is
     * clicked, not when the row is bound.
     */
    public void setListener(RecordActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return records != null ? records.size() : 0;
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText;
        private TextView titleText;
        private TextView actionText;


        public RecordViewHolder(@NonNull final View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tv_time);
            titleText = (TextView) itemView.findViewById(R.id.tv_message);
            actionText = (TextView) itemView.findViewById(R.id.tv_make_sure);
        }
    }


    /**
     * Callback for the second dialog choice on an open type 1 record; it receives that row's
     * adapter position.
     */
    public interface RecordActionListener {
        void onAction(int position);
    }

}
