/*
 * Settings screen whose switches for night mode, no-image mode and notifications store their state
 * in preferences and tell other screens over EventBus. initView loads the stored states into the
 * switches and only then attaches the listeners. Turning notifications on subscribes a Firebase
 * topic and a Umeng tag named by the stored notifition_iso value and starts both push services;
 * turning them off asks for confirmation and undoes each step. Row clicks open brightness or text
 * size dialogs or ChooseISOActivity. The brightness dialog goes through the permissions dispatcher
 * for write-settings access.
 */
package app.framework.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.framework.constant.AppConstants;
import app.framework.customview.BrightnessDialog;
import app.framework.customview.SwipeBackLayout;
import app.framework.customview.SwitchView;
import app.framework.customview.TextSizeDialog;
import app.framework.entity.MessageEvent;
import app.framework.firebase.FirebaseMessagingService;
import app.framework.umeng.UMpushIntentService;
import app.framework.utils.DeviceUtils;
import app.framework.utils.DialogUtils;
import app.framework.utils.SpUtils;
import app.framework.utils.ToastUtil;
import app.framework.utils.UiUtil;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jaeger.library.StatusBarUtil;
import com.sigma.news.R;
import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.tag.TagManager;
import com.zhy.changeskin.SkinManager;

import org.greenrobot.eventbus.EventBus;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
  private SwitchView swNightMode;
  private SwitchView swNoImage;
  private SwitchView swNotificationMode;
  private static final int REQUEST_CODE = 0;
  private RelativeLayout rlLight;
  private RelativeLayout rlTextSize;
  private RelativeLayout rlChooseIso;
  private LinearLayout linearLayout;
  private GoogleApiClient client;

  private void setListener() {
    rlLight.setOnClickListener(this);
    rlTextSize.setOnClickListener(this);
    rlChooseIso.setOnClickListener(this);
    linearLayout.setOnClickListener(this);

    swNotificationMode.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
      @Override public void toggleToOn() {
        // A network type of "Unknown" counts as offline: the switch is forced back off, false is
        // stored and a toast is shown.
        if (!DeviceUtils.getNetworkType().equals("Unknown")) {
          swNotificationMode.setOn(true);
          SpUtils.putBooleanDefault("sw_notification_mode", true);

          // Falls back to "default" when no value was stored. The same value names both the topic
          // and the tag, so turning off must read the same key to undo them.
          final String iso = SpUtils.getStringDefault("notifition_iso", "default");
          FirebaseMessaging.getInstance().subscribeToTopic(iso);
          PushAgent.getInstance(SettingsActivity.this).getTagManager().update(new TagManager.TCallBack() {
            @Override public void onMessage(boolean b, ITagManager.Result result) {

            }
          }, iso);

          Intent intent = new Intent(getApplicationContext(), FirebaseMessagingService.class);
          Intent umIntent = new Intent(getApplicationContext(), UMpushIntentService.class);
          // Any exception from starting the services is caught and ignored; the flag and
          // subscriptions set above stay in place.
          try {
            startService(intent);
            startService(umIntent);
          } catch (Exception e) {
          }
        } else {
          swNotificationMode.setOn(false);
          SpUtils.putBooleanDefault("sw_notification_mode", false);
          ToastUtil.showLongToast(UiUtil.getAppContext().getResources().getString(R.string.network_is_not_available));
        }
      }

      @Override public void toggleToOff() {
        // Turning off also needs the network; offline, the switch is put back on and the stored
        // flag stays true.
        if (!DeviceUtils.getNetworkType()
            .equals("Unknown")) {
          DialogUtils.getInstance(SettingsActivity.this)
              .showDialog(getResources().getString(R.string.pushtitle),
                  getResources().getString(R.string.pushmessage),
                  getResources().getString(R.string.pushnop),
                  getResources().getString(R.string.pushyes),
                  new DialogUtils.DialogCallback() {
                    // Declining keeps notifications enabled by restoring both the switch and the
                    // flag.
                    @Override public void onCancel() {
                      swNotificationMode.setOn(true);
                      SpUtils.putBooleanDefault("sw_notification_mode", true);
                    }

                    // Confirming reverses each step of toggleToOn: the flag goes off, the topic is
                    // unsubscribed, the tag is deleted and the services are stopped.
                    @Override public void onSure() {
                      SpUtils.putBooleanDefault("sw_notification_mode", false);
                      swNotificationMode.setOn(false);
                      final String iso = SpUtils.getStringDefault("notifition_iso", "default");

                      FirebaseMessaging.getInstance().unsubscribeFromTopic(iso);
                      PushAgent.getInstance(SettingsActivity.this).getTagManager().delete(new TagManager.TCallBack() {
                        @Override public void onMessage(boolean b, ITagManager.Result result) {

                        }
                      }, iso);

                      Intent intent = new Intent(getApplicationContext(), FirebaseMessagingService.class);
                      Intent umIntent = new Intent(getApplicationContext(), UMpushIntentService.class);
                      try {
                        stopService(intent);
                        stopService(umIntent);
                      } catch (Exception e) {
                      }
                    }
                  });
        } else {
          swNotificationMode.setOn(true);
          SpUtils.putBooleanDefault("sw_notification_mode", true);
          ToastUtil.showLongToast(
              UiUtil.getAppContext().getResources().getString(R.string.network_is_not_available));
        }
      }
    });
    // Each direction switches the skin, stores the sp_night_mode flag that NewsDetailActivity
    // reads, and posts ACTION_REFRESH_CHANNEL, which NewsDetailActivity answers by rebuilding its
    // pages.
    swNightMode.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
      @Override public void toggleToOn() {
        swNightMode.setOn(true);
        SkinManager.getInstance().a("night");
        SpUtils.putBooleanDefault("sp_night_mode", true);
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_CHANNEL));
      }

      @Override public void toggleToOff() {
        swNightMode.setOn(false);
        SkinManager.getInstance().b();
        SpUtils.putBooleanDefault("sp_night_mode", false);
        EventBus.getDefault().post(new MessageEvent(AppConstants.ACTION_REFRESH_CHANNEL));
      }
    });

    swNoImage.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
      @Override public void toggleToOn() {
        // Enabling needs confirmation: nothing is stored until onSure, and cancel puts the switch
        // back off. Disabling applies at once. Both paths post set_no_image.
        DialogUtils.getInstance(SettingsActivity.this)
            .showDialog(getResources().getString(R.string.noimagetitle),
                getResources().getString(R.string.noimagemessage),
                getResources().getString(R.string.pushnop),
                getResources().getString(R.string.pushyes),
                new DialogUtils.DialogCallback() {
                  @Override public void onCancel() {
                    swNoImage.setOn(false);
                  }

                  @Override public void onSure() {
                    SpUtils.putBooleanDefault("sp_no_image", true);
                    swNoImage.setOn(true);
                    EventBus.getDefault().post(new MessageEvent("set_no_image"));
                  }
                });
      }

      @Override public void toggleToOff() {
        swNoImage.setOn(false);
        SpUtils.putBooleanDefault("sp_no_image", false);
        EventBus.getDefault().post(new MessageEvent("set_no_image"));
      }
    });
  }

  @Override protected void initView() {
    SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
    swipeBackLayout.setEdgeSize(50);
    swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_RIGHT);
    tvBaseBar.setText(getResources().getString(R.string.settings));
    swNightMode = (SwitchView) findViewById(R.id.sw_night_mode);
    // Switch states come from the same preference keys the listeners write; notifications default
    // to on.
    swNightMode.setState(SpUtils.getBooleanDefault("sp_night_mode", false));

    swNoImage = (SwitchView) findViewById(R.id.sw_no_image);
    linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
    swNoImage.setState(SpUtils.getBooleanDefault("sp_no_image", false));

    swNotificationMode = (SwitchView) findViewById(R.id.sw_notification_mode);
    swNotificationMode.setState(SpUtils.getBooleanDefault("sw_notification_mode", true));
    rlLight = (RelativeLayout) findViewById(R.id.rl_light);
    rlTextSize = (RelativeLayout) findViewById(R.id.rl_text_size);
    rlChooseIso = (RelativeLayout) findViewById(R.id.rl_iso);
    // Listeners are attached last, after every view they touch has been found.
    setListener();
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onActivityCreated(Bundle savedInstanceState) {
    setContentView(R.layout.activity_settings);
  }

  /**
   * Returning from the system write-settings screen lands here; the dispatcher reopens the
   * brightness dialog if access is now granted.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    SettingsActivityPermissionsDispatcher.onActivityResult(this, requestCode);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_light:
        // From Android M onward, changing brightness needs write-settings access, so the check
        // goes through the dispatcher; older versions open the dialog directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          SettingsActivityPermissionsDispatcher.openWriteSettingsWithCheck(SettingsActivity.this);
        } else {
          new BrightnessDialog(SettingsActivity.this).build().show();
        }
        break;
      case R.id.rl_text_size:
        new TextSizeDialog(SettingsActivity.this).build().show();
        break;
      case R.id.rl_iso:
        ChooseISOActivity.startAction(SettingsActivity.this);
        break;
      default:
        break;
    }
  }

  @Override protected void setStatusBar() {
    // Tints the status bar main_red with a status bar alpha of 0.
    StatusBarUtil.setColor(this, getResources().getColor(R.color.main_red), 0);
  }

  /**
   * Package-private so the dispatcher can call it once write-settings access is confirmed.
   */
  void openWriteSettings() {
    new BrightnessDialog(SettingsActivity.this).build().show();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Built once here; onStart connects it and onStop disconnects it.
    client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Makes getIntent return the latest intent when this activity is reused.
    setIntent(intent);
  }

  /**
   * Describes this screen as a completed view action for App Indexing; a new instance is built for
   * each start and end call.
   */
  public Action getIndexApiAction() {
    Thing object = new Thing.Builder()
        .setName("Settings Page")
        .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
        .build();
    return new Action.Builder(Action.TYPE_VIEW)
        .setObject(object)
        .setActionStatus(Action.STATUS_TYPE_COMPLETED)
        .build();
  }

  @Override
  public void onStart() {
    super.onStart();

    // The client connects before the view action starts; in onStop the action ends before the
    // client disconnects.
    client.connect();
    AppIndex.AppIndexApi.start(client, getIndexApiAction());
  }

  @Override
  public void onStop() {
    super.onStop();

    AppIndex.AppIndexApi.end(client, getIndexApiAction());
    client.disconnect();
  }
}
