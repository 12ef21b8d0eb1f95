/*
 * A placeholder weather row for when data is missing. One layout holds header, forecast and detail
 * containers. nullType picks which container gets placeholder content, and the other two are
 * hidden. A value of 20 fills the header, 21 the forecast and 22 the detail. Any other value
 * leaves the layout exactly as inflated.
 */
package com.taldario.locker.sdk;

import com.renbetor.studio.cleaner.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class WeatherNullViewHolder extends BaseWeatherHolder {

    public Context context;
    public final LinearLayout headerLayout;
    public final LinearLayout forecastLayout;
    public final LinearLayout viewHolderLayout;

    public WeatherNullViewHolder(Context context, ViewGroup parent, int nullType) {
        super(LayoutInflater.from(context).inflate(R.layout.sl_weather_null_view, parent, false));
        this.context = context;
        headerLayout = itemView.findViewById(R.id.linear_header);
        forecastLayout = itemView.findViewById(R.id.linear_forecast);
        viewHolderLayout = itemView.findViewById(R.id.linear_vh);
        if(nullType == 20){
            showNullHeader();
        } else if(nullType == 21){
            showNullForecast();
        } else if(nullType == 22){
            showNullDetail();
        }
    }

    private void showNullHeader(){
        // With attachToRoot set to true, the placeholder header is added straight into
        // headerLayout.
        LayoutInflater.from(context).inflate(R.layout.layout_null_header, headerLayout, true);
        viewHolderLayout.setVisibility(View.GONE);
        forecastLayout.setVisibility(View.GONE);
    }

    private void showNullDetail(){
        LayoutInflater.from(context).inflate(R.layout.sl_weather_detail_hv_view, viewHolderLayout, true);
        forecastLayout.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
    }


    private void showNullForecast(){
        headerLayout.setVisibility(View.GONE);
        viewHolderLayout.setVisibility(View.GONE);

        // Each forecast item is inflated with no parent, so the layout attributes on its XML root
        // are not applied. The four items are then appended to the forecast row in order.
        View view1 = LayoutInflater.from(context).inflate(R.layout.layout_weather_forecast_item, null, true);
        View view2 = LayoutInflater.from(context).inflate(R.layout.layout_weather_forecast_item, null, true);
        View view3 = LayoutInflater.from(context).inflate(R.layout.layout_weather_forecast_item, null, true);
        View view4 = LayoutInflater.from(context).inflate(R.layout.layout_weather_forecast_item, null, true);


        forecastLayout.addView(view1);
        forecastLayout.addView(view2);
        forecastLayout.addView(view3);
        forecastLayout.addView(view4);
    }

}
