package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvivo.module.personal.FragmentFeedbackHost;

/**
 * The "report a problem" button of a drama: a tap opens the feedback editor for that drama.
 */
public class FeedbackTextButton extends AppCompatTextView {

    private int movieId;
    private String movieName;

    public FeedbackTextButton(Context context) {
        this(context, null);
    }

    public FeedbackTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> FragmentFeedbackHost.startWithMovie(getContext(), movieId, movieName, "detail"));
    }

    public void setData(int movieId, String movieName) {
        this.movieId = movieId;
        this.movieName = movieName;
    }
}
