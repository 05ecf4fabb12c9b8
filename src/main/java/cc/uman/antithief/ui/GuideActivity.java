/*
 * Full-screen guide that pages through GuideAdapter views in a ViewFlow, with a circle indicator
 * attached. The activity finishes itself whenever it is paused, so leaving it never returns to it.
 */
package cc.uman.antithief.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Window;

import cc.uman.antithief.R;
import cc.uman.antithief.adapter.GuideAdapter;

import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class GuideActivity extends Activity {

  private ViewFlow viewFlow;

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Passes the new configuration on to the ViewFlow as well as to the activity.
    viewFlow.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.guide);

    GuideAdapter myAdapter = new GuideAdapter(this);
    viewFlow = (ViewFlow) findViewById(R.id.viewflow);
    viewFlow.setAdapter(myAdapter);
    CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
    // The indicator is linked after the adapter is set, so it follows the adapter's pages.
    viewFlow.setFlowIndicator(indic);

  }

  @Override
  protected void onPause() {
    // finish is called before the superclass pause, on every pause.
    finish();
    super.onPause();
  }
}
