/*
 * Feeds a list of papers, one row per PaperInfo. getView reuses a row through the ViewHolder
 * stored in its tag and fills the text views from the paper. It then shows or hides each action
 * button from the paper's flags, status, end time and answer start date, and sets a click handler
 * on each button that opens a screen for that paper. Two of those screens start for a result, with
 * request codes 1 and 2 and the row position in the intent, so the host must be a
 * PaperListActivity. The adapter reads the caller's list directly and does not copy it.
 */
package com.telnenix.ggjz.ui.adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.telnenix.ggjz.R;
import com.telnenix.ggjz.ui.model.PaperInfo;
import com.telnenix.ggjz.ui.model.UserInfo;
import com.telnenix.ggjz.ui.mypaper.PaperAnswerActivity;
import com.telnenix.ggjz.ui.mypaper.PaperAnswerDetailActivity;
import com.telnenix.ggjz.ui.mypaper.PaperAnswerExamActivity;
import com.telnenix.ggjz.ui.mypaper.PaperDetailActivity;
import com.telnenix.ggjz.ui.mypaper.PaperListActivity;
import com.telnenix.ggjz.ui.mypaper.PaperMarkActivity;
import com.telnenix.ggjz.ui.mypaper.PaperMarkGroupActivity;
import com.telnenix.ggjz.ui.mypaper.PaperMarkStuActivity;
import com.telnenix.ggjz.ui.mypaper.PaperMarkStudentListActivity;
import com.telnenix.ggjz.utils.PreferenceUtil;
import com.telnenix.ggjz.utils.StringUtil;

import java.util.Date;
import java.util.List;

public class PaperListAdapter extends BaseAdapter {
    /**
     * Used to inflate rows and to start screens; the do and self-mark handlers cast it to
     * PaperListActivity.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's own list, held by reference; positions index it directly.
     */
    private List<PaperInfo> data;

    public PaperListAdapter(Context context, List<PaperInfo> data) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        // Gives the same result as data.size(); a null list throws here instead of counting as
        // empty.
        return data.isEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only for an empty list; any other out-of-range position throws from
        // List.get.
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids change when items are inserted, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds only when the ListView has no row to reuse; the holder stored as the
        // tag lets later calls skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paper_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // info and position are final because the click listeners below capture them; each call
        // sets new listeners, which replace the ones left from the row's previous paper.
        final PaperInfo info = data.get(position);
        holder.paperName.setText(info.getPaperName());
        holder.paperScore.setText(info.getScoreMsg());
        holder.paperQuestion.setText(info.getQuestionMsg());
        // The start date ends with a separator, and the end date follows in its own view.
        holder.startDate.setText("开始结束时间：" + StringUtil.dateToString(info.getStartTime()) + " - ");

        // An end time already past is drawn in red: an end of yesterday shows red, an end of
        // tomorrow shows plain text. getEndTime must not be null here or in the not-finished check
        // below.
        if (info.getEndTime().before(new Date())) {
            SpannableStringBuilder endTimeBuilder = new SpannableStringBuilder();
            String endTime = StringUtil.dateToString(info.getEndTime());
            SpannableString endTimeCount = new SpannableString(endTime);
            endTimeCount.setSpan(new ForegroundColorSpan(Color.RED), 0,
                    endTimeCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            endTimeBuilder.append(endTimeCount);
            holder.endDate.setText(endTimeBuilder);
        } else {
            holder.endDate.setText(StringUtil.dateToString(info.getEndTime()));
        }

        // Progress shows the finish count in red, then a slash, the total and a suffix; a finish
        // count of 3 and a total of 10 show "3/10" with only the 3 red.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString unfinishedCount = new SpannableString(info.getItemFinishCount() + "");
        unfinishedCount.setSpan(new ForegroundColorSpan(Color.RED), 0,
                unfinishedCount.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(unfinishedCount);
        builder.append("/" + info.getItemTotalCount() + "完成");
        holder.finished.setText(builder);

        // Only the first character of the subject name is shown.
        if (StringUtil.isNotEmpty(info.getSubjectName())) {
            holder.tvSubject.setText(info.getSubjectName().substring(0, 1));
        } else {
            holder.tvSubject.setText("");
        }
        // The time limit string is shown in brackets as minutes; an empty one is cleared and
        // hidden so a reused row drops an earlier limit.
        if (StringUtil.isNotEmpty(info.getTimeLimit())) {
            holder.tvLimit.setText("(限时" + info.getTimeLimit() + "分钟)");
            holder.tvLimit.setVisibility(View.VISIBLE);
        } else {
            holder.tvLimit.setText("");
            holder.tvLimit.setVisibility(View.GONE);
        }
        // A task id of 0 means there is no linked task, so the task button is hidden.
        if (info.getTaskId() != 0) {
            holder.btnTask.setVisibility(View.VISIBLE);
        } else {
            holder.btnTask.setVisibility(View.GONE);
        }

        // Exam papers get a different label here, and the do handler opens PaperAnswerExamActivity
        // for them instead of PaperAnswerActivity.
        if (info.isExam()) {
            holder.btnDo.setText("进入考试");
        } else {
            holder.btnDo.setText("做题");
        }
        if (info.getCanDo()) {
            holder.btnDo.setVisibility(View.VISIBLE);
        } else {
            holder.btnDo.setVisibility(View.GONE);
        }

        // Detail shows only when the status is non-zero and an answer start date is set.
        if (info.getStatus() != 0 && info.getAnswerStartDate() != null) {
            holder.btnDetail.setVisibility(View.VISIBLE);
        } else {
            holder.btnDetail.setVisibility(View.GONE);
        }

        // Not-finished shows for status 0 once the end time has passed, or for status 1 with no
        // answer start date. With status 1 this button and detail are never shown together: if the
        // start date is set, detail shows and this one is hidden.
        if ((info.getStatus() == 0 && info.getEndTime().before(new Date())) ||
                (info.getStatus() == 1 && info.getAnswerStartDate() == null)) {
            holder.btnNotFinish.setVisibility(View.VISIBLE);
        } else {
            holder.btnNotFinish.setVisibility(View.GONE);
        }

        if (info.getCanMark()) {
            holder.btnMark.setVisibility(View.VISIBLE);
        } else {
            holder.btnMark.setVisibility(View.GONE);
        }

        if (info.getCanSelfMark()) {
            holder.btnSelfMark.setVisibility(View.VISIBLE);
        } else {
            holder.btnSelfMark.setVisibility(View.GONE);
        }

        if (info.getCanMarkGroup()) {
            holder.btnMarkGroup.setVisibility(View.VISIBLE);
        } else {
            holder.btnMarkGroup.setVisibility(View.GONE);
        }

        if (info.canShowOther()) {
            holder.btnShowOther.setVisibility(View.VISIBLE);
        } else {
            holder.btnShowOther.setVisibility(View.GONE);
        }

        // Tapping the title opens the paper's detail screen by id and name.
        holder.paperName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaperDetailActivity.actionStart(context, info.getPaperId(), info.getPaperName());
            }
        });

        holder.btnDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts for a result with request code 1 and passes the paper and its row
                // position; a context that is not a PaperListActivity makes this tap throw
                // ClassCastException.
                Intent intent = new Intent(context, PaperAnswerActivity.class);
                if (info.isExam()) {
                    intent = new Intent(context, PaperAnswerExamActivity.class);
                }
                intent.putExtra("bundle", info);
                intent.putExtra(PaperListActivity.ANSWER_POSITION, position);
                ((PaperListActivity) context).startActivityForResult(intent, PaperListActivity.ANSWER_QUESTION);
            }
        });

        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaperAnswerDetailActivity.class);
                intent.putExtra("bundle", info);
                context.startActivity(intent);
            }
        });

        holder.btnMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PaperMarkStuActivity.class);
                intent.putExtra("bundle", info);
                context.startActivity(intent);
            }
        });

        holder.btnSelfMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Self-marking passes the paper under "paper_mark_group" and, under "bundle", a
                // UserInfo built from the id and real name kept in PreferenceUtil. It starts for a
                // result with request code 2 and the row position, and needs the same cast as the
                // do button.
                Intent intent = new Intent(context, PaperMarkActivity.class);
                intent.putExtra("paper_mark_group", info);
                UserInfo userInfo = new UserInfo();
                userInfo.setId(PreferenceUtil.getUserId());
                userInfo.setName(PreferenceUtil.getUserRealName());
                intent.putExtra("bundle", userInfo);
                intent.putExtra(PaperListActivity.MARK_POSITION, position);
                ((PaperListActivity) context).startActivityForResult(intent, PaperListActivity.SELF_MARK);
            }
        });
        holder.btnMarkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaperMarkGroupActivity.actionStart(context, info);
            }
        });

        holder.btnTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The launch intent only checks that the other app's package is installed. The
                // task screen is then started by its explicit component with the task id and name,
                // and a toast shows instead if the package is missing.
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.telnenix.weike");
                if (intent != null) {
                    Intent taskIntent = new Intent();
                    taskIntent.setComponent(new ComponentName("com.telnenix.weike", "com.telnenix.weike.ui.mtask.TaskNoticeFullActivity"));
                    taskIntent.putExtra("taskId", info.getTaskId());
                    taskIntent.putExtra("taskName", info.getTaskName());
                    context.startActivity(taskIntent);
                } else {
                    Toast.makeText(context, R.string.xxy_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.btnShowOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the student list for this paper.
                PaperMarkStudentListActivity.actionStart(context, info);
            }
        });
        return convertView;
    }

    /**
     * Holds one row's views, bound once by ButterKnife when the row is inflated; every id below
     * must exist in paper_list_item.
     */
    static class ViewHolder {
        @Bind(R.id.tvPapername)
        TextView paperName;
        @Bind(R.id.tvPaperScore)
        TextView paperScore;
        @Bind(R.id.tvPaperQuestion)
        TextView paperQuestion;
        @Bind(R.id.tvStartDate)
        TextView startDate;
        @Bind(R.id.tvEndDate)
        TextView endDate;
        @Bind(R.id.tvfinish)
        TextView finished;
        @Bind(R.id.btnDetail)
        Button btnDetail;
        @Bind(R.id.btnDo)
        Button btnDo;
        @Bind(R.id.btnMark)
        Button btnMark;
        @Bind(R.id.btnSelfMark)
        Button btnSelfMark;
        @Bind(R.id.btnMarkGroup)
        Button btnMarkGroup;
        @Bind(R.id.btnNotFinish)
        Button btnNotFinish;
        @Bind(R.id.tvSubject)
        TextView tvSubject;
        @Bind(R.id.tvLimit)
        TextView tvLimit;
        @Bind(R.id.btnTask)
        Button btnTask;

        @Bind(R.id.btnShowOther)
        Button btnShowOther;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
