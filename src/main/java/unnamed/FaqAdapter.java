/*
 * Shows the FAQ from two string arrays read once in the constructor: each question is a group, and
 * its only child is the answer at the same index. Views are inflated from two layouts or reused
 * from convertView, and the text is set again on every bind.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * The FAQ as an expandable list: each question is a group whose one child is its answer. The
 * questions and answers are two string arrays of the same length, in the same order.
 */
public class FaqAdapter extends BaseExpandableListAdapter {
    private final LayoutInflater inflater;
    private final String[] questions;
    private final String[] answers;

    public FaqAdapter(Context context, Resources resources) {
        inflater = LayoutInflater.from(context);
        // The arrays are paired only by index; if answers is shorter than questions, getChild
        // throws for the later groups.
        questions = resources.getStringArray(R.array.faq_questions);
        answers = resources.getStringArray(R.array.faq_answers);
    }

    @Override
    public int getGroupCount() {
        return questions.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child, so childPosition is 0 wherever it is passed in.
        return 1;
    }

    @Override
    public String getGroup(int groupPosition) {
        return questions[groupPosition];
    }

    @Override
    public String getChild(int groupPosition, int childPosition) {
        return answers[groupPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Always 0 here, which is unique within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // True holds because the ids are positions into arrays that never change after
        // construction.
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_faq_question, parent, false);
        ((TextView) view.findViewById(R.id.tv_faq_question)).setText(getGroup(groupPosition));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.list_item_faq_answer, parent, false);
        ((TextView) view.findViewById(R.id.tv_faq_answer)).setText(getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows only show text, so they take no clicks.
        return false;
    }
}
