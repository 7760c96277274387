// Stand-in for the Fun video SDK's video feed page (com.fun.mango.video.home), which is not served: a
// plain page.
package com.fun.mango.video.home;

import com.fun.mango.video.sdk.ContentPage;

public class VideoFragment extends ContentPage {
}
