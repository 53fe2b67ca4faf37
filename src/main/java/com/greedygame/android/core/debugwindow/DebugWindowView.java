/*
 * Builds a draggable, collapsible panel that lists log lines and colours a status strip by what
 * those lines say. init inflates a layout, rearranges its pieces inside layoutParent, binds an
 * ArrayAdapter to an in-memory list, and wires the drag handler and the buttons. log may be called
 * from any thread: it posts to a main-looper handler that appends the line, scrolls to it, and
 * matches it against campaign-state strings to pick the strip colour. The refresh button reaches
 * into the agent by reflection to start an event refresh, and orientation changes move the panel
 * back to the top-left corner.
 */
package com.greedygame.android.core.debugwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.greedygame.android.R;
import com.greedygame.android.agent.GreedyGameAgent;
import com.greedygame.android.agent.GreedyGameImpl;
import com.greedygame.android.core.helper.SDKHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DebugWindowView extends FrameLayout {
    private static final String TAG = DebugWindowView.class.getSimpleName();

    /**
     * Offset between the panel's position and the finger at ACTION_DOWN, added back on each move
     * so the panel does not jump under the finger.
     */
    private float mDX;
    private float mDY;
    /**
     * Lets ACTION_UP tell a plain tap from the end of a drag.
     */
    private int mLastAction;
    /**
     * Decides which way the next tap on the open button toggles.
     */
    private boolean mCollapsed = true;

    private RelativeLayout mClearSection;

    private Button mOpenBtn;

    private ListView mDebugList;

    /**
     * Backing list of the adapter; it is changed only on the main thread, by posted log runnables
     * and by the clear button's click handler.
     */
    private List<String> mDebugLogsList;

    private ArrayAdapter mDebugAdapter;

    private Handler mHandler;

    private View mDebugStatus;

    private Context mContext;

    LinearLayout layoutParent;

    public DebugWindowView(Context context) {
        super(context);
        mContext = context;
        // Inflate  layout
        init();
    }

    private void init() {
        View debugWindow = LayoutInflater.from(mContext).inflate(R.layout.debug_window_layout, null);
        // Main-looper handler so log calls from background threads touch the list and views on the
        // UI thread.
        mHandler = new Handler(Looper.getMainLooper());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        layoutParams.gravity = Gravity.TOP;

        layoutParent = (LinearLayout) debugWindow.findViewById(R.id.layoutParent);
        mClearSection = (RelativeLayout) debugWindow.findViewById(R.id.clearSection);
        RelativeLayout debugRoot = (RelativeLayout) debugWindow.findViewById(R.id.root);
        mOpenBtn = (Button) debugWindow.findViewById(R.id.openBtn);
        Button refreshBtn = (Button) debugWindow.findViewById(R.id.refreshBtn);
        mDebugList = (ListView) debugWindow.findViewById(R.id.debugList);
        Button clearBtn = (Button) debugWindow.findViewById(R.id.clearBtn);

        TextView sdkGameVer = (TextView) debugWindow.findViewById(R.id.sdk_gameVer);

        sdkGameVer.setText(SDKHelper.getInstance().getSDKVersion() + " [ " + SDKHelper.getInstance().getGameId() + " ]");

        mDebugStatus = debugWindow.findViewById(R.id.debugStatus);

        // The pieces are re-added in an explicit order. Adding the status view at index 1 pushes
        // the list to index 2, so the final order is root, status, list, and then the clear
        // section, which is appended because its index is -1.
        layoutParent.removeAllViews();

        layoutParent.addView(debugRoot, 0);
        layoutParent.addView(mDebugList, 1);
        layoutParent.addView(mDebugStatus, 1);
        layoutParent.addView(mClearSection, -1);

        // The panel wraps its content at the top of this frame, which itself fills the activity
        // with the parameters DebugWindow uses.
        addView(layoutParent, layoutParams);

        mDebugLogsList = new ArrayList<>();

        // Each string is shown in the text1 view of the item layout.
        mDebugAdapter = new ArrayAdapter<String>(mContext, R.layout.item_debug_window, android.R.id.text1, mDebugLogsList);

        mDebugList.setAdapter(mDebugAdapter);

        layoutParent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Screen size is read on every touch event, so the bounds follow rotation.
                int deviceHeight, deviceWidth;
                WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = windowManager.getDefaultDisplay();
                android.graphics.Point size = new android.graphics.Point();
                display.getSize(size);
                deviceHeight = size.y;
                deviceWidth = size.x;
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Example: panel at x=100 touched at raw x=150 gives mDX=-50, so moving
                        // the finger to raw x=300 puts the panel at x=250.
                        mDX = view.getX() - motionEvent.getRawX();
                        mDY = view.getY() - motionEvent.getRawY();
                        mLastAction = MotionEvent.ACTION_DOWN;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        float x = motionEvent.getRawX() + mDX;
                        float y = motionEvent.getRawY() + mDY;

                        // Keep the window inside the screen bounds
                        if (x <= 0 || x >= deviceWidth - view.getWidth()
                                || y <= 0 || y >= (deviceHeight - (view.getHeight()))) {
                            // A move that would leave the screen is ignored but still counts as a
                            // move. With a 1080-pixel-wide screen and a 400-pixel-wide panel, x
                            // must stay strictly between 0 and 680.
                            mLastAction = MotionEvent.ACTION_MOVE;
                            break;
                        }
                        view.setX(x);
                        view.setY(y);
                        view.bringToFront();
                        mLastAction = MotionEvent.ACTION_MOVE;
                        break;

                    case MotionEvent.ACTION_UP:
                        // A release with no move since the press is consumed by returning true,
                        // while a release after a drag returns false.
                        if (mLastAction == MotionEvent.ACTION_DOWN) {
                            break;
                        }
                        return false;

                    default:
                        return false;
                }

                return true;
            }
        });

        refreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Reads a private static field of the agent class, which is why get takes
                    // null, then calls its public startEventRefresh. The four reflective
                    // exceptions caught are printed and otherwise ignored.
                    Field ggField = GreedyGameAgent.class.getDeclaredField("mGreedyGame");
                    ggField.setAccessible(true);
                    GreedyGameImpl ggAgent = (GreedyGameImpl) ggField.get(null);
                    Method startEventRefresh = GreedyGameImpl.class.getMethod("startEventRefresh");
                    startEventRefresh.invoke(ggAgent);
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        });

        mOpenBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Starts collapsed: the first tap shows the list and clear section and
                // switches the button label.
                if (mCollapsed) {
                    // Expanding shows both the list and the clear section together, and the button
                    // label is swapped to match.
                    mDebugList.setVisibility(VISIBLE);
                    mClearSection.setVisibility(VISIBLE);
                    mOpenBtn.setText(getResources().getString(R.string.collapse_txt));
                    mCollapsed = false;
                } else {
                    mDebugList.setVisibility(GONE);
                    mClearSection.setVisibility(GONE);
                    mOpenBtn.setText(getResources().getString(R.string.expand_txt));
                    mCollapsed = true;
                }
            }
        });

        clearBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the log lines are cleared; the status strip keeps its current colour.
                mDebugLogsList.clear();
                mDebugAdapter.notifyDataSetChanged();
            }
        });

    }

    public void log(final String log) {
        if (!TextUtils.isEmpty(log)) {
            // The line reaches logcat at once, while the list update waits for the main thread.
            Log.d(TAG, log);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mDebugLogsList.add(log);
                    mDebugAdapter.notifyDataSetChanged();
                    // Selecting the last index scrolls to the newest line; with 5 lines it selects
                    // index 4.
                    mDebugList.setSelection(mDebugAdapter.getCount() - 1);
                    // The checks run in order and do not stop at the first match, so a line
                    // containing both the available and the error text ends with the error colour.
                    if (log.contains(mContext.getString(R.string.campaign_found))) {
                        mDebugStatus.setBackgroundColor(getResources().getColor(R.color.campaign_found));
                    }

                    if (log.contains(mContext.getString(R.string.campaign_available))) {
                        mDebugStatus.setBackgroundColor(getResources().getColor(R.color.debug_campaign_active));
                    }

                    if (log.contains(mContext.getString(R.string.campaign_unavailable))) {
                        mDebugStatus.setBackgroundColor(getResources().getColor(R.color.campaign_unavailable));
                    }

                    if (log.contains(mContext.getString(R.string.campaign_error))) {
                        mDebugStatus.setBackgroundColor(getResources().getColor(R.color.campaign_error));
                    }
                }
            });
        }
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations reset the dragged panel to the top-left corner, since its old position
        // may lie outside the new screen bounds.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //Do potrait changes
                if (layoutParent != null) {
                    layoutParent.setX(0);
                    layoutParent.setY(0);
                }
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //Do landscape changes
                if (layoutParent != null) {
                    layoutParent.setX(0);
                    layoutParent.setY(0);
                }
                break;
        }
    }
}
