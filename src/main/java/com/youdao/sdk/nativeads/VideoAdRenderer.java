/*
 * Renders native ads that may carry a video into row views inflated from a ViewBinder layout.
 * renderAdView gets a cached NativeViewHolder for the row and records the row's video ad in
 * videoMap. It then fills text, images, the video view and the binder's extras through update and
 * updateExtras. Rows are recycled, so each step either overwrites or clears what an earlier ad
 * left in the same view. All three maps use weak keys, so a row that is no longer referenced drops
 * out without explicit removal.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.other.DebugLog;
import com.youdao.sdk.other.NativeViewHolder;
import com.youdao.sdk.other.RendererCallback;
import com.youdao.sdk.other.VideoVisibilityTracker;
import com.youdao.sdk.video.MediaView;
import com.youdao.sdk.video.NativeVideoAd;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class VideoAdRenderer implements YouDaoAdRenderer<NativeResponse>
{
    private final ViewBinder mViewBinder;
    /**
     * Caches one holder per row view, so rendering a recycled row again skips building a new
     * holder.
     */
    private final WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    private VideoVisibilityTracker videoVisibleTracker;
    /**
     * Static, so it is shared by all renderer instances. It maps a row view to the MediaView bound
     * inside it, held weakly too: the MediaView reaches its row through its parents, so a strong
     * value would keep the key alive.
     */
    public static WeakHashMap<View,WeakReference<MediaView>> mediaViewMap = new WeakHashMap<View,WeakReference<MediaView>>();
    /**
     * Maps each row view to the video ad it currently shows. It is handed to the visibility
     * tracker at construction, and renderAdView keeps its entries in step with each render.
     */
    private WeakHashMap<View, NativeVideoAd> videoMap = new WeakHashMap<View, NativeVideoAd>();
    public VideoAdRenderer(final ViewBinder viewBinder)
    {
        mViewBinder = viewBinder;
        mViewHolderMap = new WeakHashMap<View, NativeViewHolder>();
        videoVisibleTracker = new VideoVisibilityTracker(videoMap, new RendererCallback(this));
    }

    public void render(View nativeView, int position,NativeResponse data)
    {
    		// The row is fully populated first, and then prepare is called on the response with
    		// that same row.
    		renderAdView(nativeView, data);
    		data.prepare(nativeView);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent)
    {
        // With attachToRoot false, the parent supplies layout params but the view comes back
        // unattached, leaving the caller to add it.
        return LayoutInflater.from(context)
                .inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view,NativeResponse response)
    {
        final NativeViewHolder nativeViewHolder = getOrCreateNativeViewHolder(view, mViewBinder);
        // If no holder can be built, only a log is written, and the row keeps its old visibility
        // and its old videoMap entry.
        if (nativeViewHolder != null)
        {
        	if (response.getVideoAd() != null)
            {
                // Only ads with a video are entered. A recycled view whose new response has no
                // video drops any entry made earlier.
                videoMap.put(view,response.getVideoAd());
            }
            else
            {
                videoMap.remove(view);
            }
            populateConvertViewSubViews(view, nativeViewHolder,response, mViewBinder);
            view.setVisibility(View.VISIBLE);
        }
        else
        {
        		
        		DebugLog.log("Could not create NativeViewHolder.");
        }
    }

    NativeViewHolder getOrCreateNativeViewHolder(View convertView, ViewBinder viewBinder)
    {

        // Reference to the existing NativeViewHolder, if we're going to reuse one.
        NativeViewHolder holder = mViewHolderMap.get(convertView);

        if (holder != null)
        {
            return holder;
        }

        // If the result is null it is still stored, but get returns null for it, so the next
        // render of that row tries again.
        holder = NativeViewHolder.fromViewBinder(convertView, viewBinder);

        mViewHolderMap.put(convertView, holder);
        return holder;
    }

    private void populateConvertViewSubViews(final View convertView, NativeViewHolder nativeViewHolder, NativeResponse nativeResponse, ViewBinder viewBinder)
    {
    		// The binder's fixed fields are filled first, then the extras keyed by name.
    		update(convertView, viewBinder, nativeResponse);
    		updateExtras(convertView, nativeResponse, viewBinder);

    }

    void update(View convertView, ViewBinder viewBinder,NativeResponse response)
    {
        // Each view is found by id on the row itself. An id the layout lacks yields null, and
        // addTextView logs that and skips it.
        TextView titleView = convertView.findViewById(viewBinder.titleId);
        TextView textView = convertView.findViewById(viewBinder.textId);
        TextView callToActionView = convertView.findViewById(viewBinder.callToActionId);
        View mainImageView = convertView.findViewById(viewBinder.mainImageId);
        ImageView iconImageView = convertView.findViewById(viewBinder.iconImageId);
        addTextView(titleView, response.getTitle());
        addTextView(textView, response.getText());
        addTextView(callToActionView, response.getCallToAction());
       
        // Only an ImageView receives the main image, and any other view type at mainImageId is
        // left as it is.
        if (mainImageView instanceof ImageView)
        {
            response.loadMainImage((ImageView) mainImageView);
        }
        
        View videoView = convertView.findViewById(viewBinder.videoId);
        // Recorded in the shared map only when the layout has a MediaView and the response carries
        // a video; otherwise an entry left from a recycled row is dropped.
        if (videoView instanceof MediaView) {
			NativeVideoAd videoAd = response.getVideoAd();
			if (videoAd != null) {
				MediaView mediaView = (MediaView) videoView;
				mediaView.setVideoAd(videoAd);
				mediaViewMap.put(convertView, new WeakReference<MediaView>(mediaView));
			} else {
				mediaViewMap.remove(convertView);
			}
		}
        response.loadIconImage(iconImageView);
    }

    void updateExtras(final View convertView, NativeResponse response, ViewBinder viewBinder)
    {
        // Each extras entry maps a response key to a view id. Views are cleared before loading, so
        // a recycled row shows nothing rather than the previous ad's value. For example, a
        // TextView whose key returns a number is cleared and, since the content is not a String,
        // stays empty.
        for (String key : viewBinder.extras.keySet())
        {
            View v = convertView.findViewById(viewBinder.extras.get(key));
            Object content =  response.getExtra(key);
            if (!(v instanceof ImageView))
            {
            		if (!(v instanceof TextView)) 
                {
                    // A view that is absent from the layout also lands here, since null is neither
                    // type.
                    DebugLog.log("View bound to " + key + " should be an instance of TextView or ImageView.");
            			continue;
                }
                
            		((TextView) v).setText(null);

            		if (!(content instanceof String)) {
            			continue;
            		}
                addTextView((TextView) v, (String) content);

            }
            else
            {
                ((ImageView) v).setImageDrawable(null);

                // Image loading for the extra is handed to the response along with its key.
                response.loadExtrasImage(key,((ImageView) v));
            }
        }
    }

    private void addTextView(TextView v, String content)
    {
        if (v != null)
        {
        		// The text is cleared first, so null content leaves the view empty instead of
        		// showing the previous ad's text.
        		v.setText(null);
            if (content != null)
            {
            		v.setText(content);
            }
            else
            {
            		DebugLog.log("Attempted to set TextView contents to null.");
            }
        }
        else
        {
        		DebugLog.log("Attempted to add text (" + content + ") to null TextView.");
        }
    }
    
}
