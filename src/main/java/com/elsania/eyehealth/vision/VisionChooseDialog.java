/*
 * Shows a wheel of eyesight values that ends at the configured upper limit and passes the chosen
 * value to a callback. onCreate picks the value array using DataCenter's type flag, cuts it at the
 * end value and preselects the current choice. It keeps choose in step with the wheel, and the
 * confirm button hands choose to the listener, which is left to dismiss the dialog.
 */
package com.elsania.eyehealth.vision;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class VisionChooseDialog extends Dialog {
    private WheelView wheelView;//滚轮
    private TextView btn_commit;//确定按钮
    private Context context;
    private ChooseCallBack listener;

    public interface ChooseCallBack{
        void getResult(VisionChooseDialog dialog,String msg);
    }

    public VisionChooseDialog(Context context,ChooseCallBack listener) {
        super(context, R.style.MyDialog);
        this.context=context;
        this.listener=listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wheel);
        // Tapping the container view dismisses the dialog without calling the listener.
        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        boolean isVisionTypeDown4 = DataCenter.getInstance().isVisionTypeDown4();
        int visionEnd = DataCenter.getInstance().getVisionEnd();
        String visionEndStr = "";
        // visionEnd holds ten times the value, so 52 maps to "5.2"; any other number leaves the
        // string empty.
        if(visionEnd == 50){
            visionEndStr = "5.0";
        } else if(visionEnd == 51){
            visionEndStr = "5.1";
        }else if(visionEnd == 52){
            visionEndStr = "5.2";
        }else if(visionEnd == 53){
            visionEndStr = "5.3";
        }
        List<String> eyesights;
        if(isVisionTypeDown4){
            eyesights = Arrays.asList(context.getResources().getStringArray(R.array.eyesight_down));
        }else{
            eyesights = Arrays.asList(context.getResources().getStringArray(R.array.eyesight));
        }

        // Keeps the items up to and including the end value. If the end string is not in the
        // array, indexOf gives -1 and the list becomes empty.
        eyesights = eyesights.subList(0,eyesights.indexOf(visionEndStr) + 1);

        btn_commit=findViewById(R.id.tv_choose);
        wheelView=findViewById(R.id.wheel_view_wv);
        wheelView.setOffset(2);
        wheelView.setItems(eyesights);
        int visionStartIndex = eyesights.indexOf(choose);
        wheelView.setSelection(visionStartIndex);
        wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                choose=item;
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.getResult(VisionChooseDialog.this,choose);
                }
            }
        });
    }
    /**
     * Starts at 5.0, so the wheel opens there unless a later selection changed it, and confirming
     * without scrolling returns this value.
     */
    String choose="5.0";
}
