// Stand-in for the Fun video SDK's short-video page (com.fun.mango.video.tiny), which is not served: a
// plain page.
package com.fun.mango.video.tiny;

import com.fun.mango.video.sdk.ContentPage;

public class TinyVideoFragment extends ContentPage {
}
