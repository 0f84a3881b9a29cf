/*
 * Groups the live session screen's views. These are the local WebRTC renderer and a LinearLayout
 * container; floating buttons for mic, video, messages and ending the call; a message panel with
 * its list, input field and send button; a count badge with its text; status texts; and back,
 * close and add icons. The class only stores references; it looks up and changes nothing.
 */
package view.binding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.webrtc.SurfaceViewRenderer;

/**
 * Views of activity_main, the live session screen. SessionActivity looks them up itself.
 */
public final class SessionBinding {
  @NonNull
  public final ImageView addbt;

  @NonNull
  public final ImageView backbt;

  @NonNull
  public final TextView callmsg;

  @NonNull
  public final ImageView closebt;

  @NonNull
  public final TextView counttv;

  @NonNull
  public final FloatingActionButton endbt;

  /**
   * A WebRTC SurfaceViewRenderer has to be initialised with an EGL context before it can draw
   * frames, and EglUtils.getRootEglBase supplies the one shared context.
   */
  @NonNull
  public final SurfaceViewRenderer localGlSurfaceView;

  @NonNull
  public final FloatingActionButton micbt;

  @NonNull
  public final RecyclerView mlist;

  @NonNull
  public final FloatingActionButton msgbt;

  @NonNull
  public final CardView msgcountlay;

  @NonNull
  public final CardView msglay;

  @NonNull
  public final ImageView sendbt;

  @NonNull
  public final EditText sendet;

  @NonNull
  public final TextView startmsg;

  @NonNull
  public final FloatingActionButton videobt;

  @NonNull
  public final LinearLayout viewsContainer;

  /**
   * Arguments follow the layout ids in alphabetical order, from addbt to viewsContainer, and only
   * those assigned below become fields. Several arguments share a type, such as ImageView,
   * LinearLayout and FloatingActionButton, so a call with two of them swapped still compiles and
   * binds the wrong view.
   */
  public SessionBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addbt,
      @NonNull ImageView backbt, @NonNull TextView callmsg, @NonNull ImageView closebt,
      @NonNull LinearLayout cntrlay, @NonNull TextView counttv, @NonNull FloatingActionButton endbt,
      @NonNull SurfaceViewRenderer localGlSurfaceView, @NonNull FloatingActionButton micbt,
      @NonNull RecyclerView mlist, @NonNull FloatingActionButton msgbt,
      @NonNull CardView msgcountlay, @NonNull CardView msglay, @NonNull RelativeLayout msgwndoww,
      @NonNull ImageView sendbt, @NonNull EditText sendet, @NonNull LinearLayout sendlay,
      @NonNull TextView startmsg, @NonNull FloatingActionButton videobt,
      @NonNull LinearLayout viewsContainer) {
    this.addbt = addbt;
    this.backbt = backbt;
    this.callmsg = callmsg;
    this.closebt = closebt;
    this.counttv = counttv;
    this.endbt = endbt;
    this.localGlSurfaceView = localGlSurfaceView;
    this.micbt = micbt;
    this.mlist = mlist;
    this.msgbt = msgbt;
    this.msgcountlay = msgcountlay;
    this.msglay = msglay;
    this.sendbt = sendbt;
    this.sendet = sendet;
    this.startmsg = startmsg;
    this.videobt = videobt;
    this.viewsContainer = viewsContainer;
  }
}
