package com.galribex;

import com.kuaiyou.utils.CountdownView;
import com.kuaiyou.video.vast.model.VASTCreative;
import com.kuaiyou.video.vast.model.VASTModel;

class AdViewVideoActivity$2$3
  implements Runnable
{
  final AdViewVideoActivity$2 parent;
  final CountdownView countdownView;

  AdViewVideoActivity$2$3(AdViewVideoActivity$2 param2, CountdownView paramCountdownView)
  {
    this.parent = param2;
    this.countdownView = paramCountdownView;
  }
  
  @Override
  public void run()
  {
    // Duration is in seconds, scaled to milliseconds to match currentVideoPlayTime; e.g. 15 gives
    // 15000.
    int i = ((VASTCreative)((VASTModel)this.parent.activity.mVastModel.get(this.parent.activity.adCount)).getCreativeList().get(this.parent.activity.creativeCount)).getDuration().intValue() * 1000;
    this.parent.activity.hideProgressBar();
    // Skip text is updated only while view 10002 exists but is hidden.
    if ((this.parent.activity.findViewById(10002) != null) && (!this.parent.activity.findViewById(10002).isShown())) {
      this.parent.activity.showSkipText(this.parent.activity.currentVideoPlayTime / 1000.0F + "");
    }
    // Integer division truncates remaining seconds: 15000 minus 3200 played leaves 11800, shown as
    // "11".
    this.countdownView.setCountdownText((i - this.parent.activity.currentVideoPlayTime) / 1000 + "");
    // played fraction of the creative's duration, as degrees of a full circle
    this.countdownView.setProgressAngle((int)((float)this.parent.activity.currentVideoPlayTime / i * 360.0F));
  }
}
