/*
 * Turns key events from a keyboard-style barcode scanner into strings. analysisKeyEvent maps each
 * key-down to a character, appends it to a buffer and then reschedules a finish runnable. The
 * runnable fires at once on Enter, or 500 ms after the last key otherwise, so a burst of keys
 * becomes one code. When the runnable runs, the buffer is handed to the listener and cleared.
 * hasScanGun looks for a bonded Bluetooth peripheral whose name matches a current input device,
 * and onDestroy cancels any pending delivery and drops the listener.
 */
package com.example.scwlyd.cth_wycgg.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;

import java.util.Set;

public class ScanGunKeyEventHelper {
    /**
     * The quiet gap that ends a scan without Enter: keys at 0, 20 and 40 ms followed by silence
     * deliver the code at 540 ms.
     */
    private static final long MESSAGE_DELAY = 500;
    //根据蓝牙名字来过滤
    private final BluetoothAdapter mBluetoothAdapter;
    //设备名
    private String mDeviceName;
    //输入大小写
    private boolean mCaps;
    private StringBuffer mStringBufferResult;
    private final Handler mHandler;
    private final Runnable mScanningFinishedRunnable;
    private OnScanSuccessListener mOnScanSuccessListener;

    public ScanGunKeyEventHelper(OnScanSuccessListener onScanSuccessListener) {
        mOnScanSuccessListener = onScanSuccessListener;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mStringBufferResult = new StringBuffer();
        // The no-argument Handler binds to the calling thread's Looper, so the helper must be
        // built on a Looper thread, and the listener is called on that thread.
        mHandler = new Handler();
        mScanningFinishedRunnable = new Runnable() {
            @Override
            public void run() {
                performScanSuccess();
            }
        };
    }

    private void performScanSuccess() {
        String result = mStringBufferResult.toString();
        Log.e("mmmmmmmmmmmmmmmmmmlll", result);
        if (mOnScanSuccessListener != null) {
            mOnScanSuccessListener.onScanSuccess(result);
        }
        // The buffer is cleared only after the listener returns, so the listener sees the whole
        // code; an Enter with an empty buffer delivers "".
        mStringBufferResult.setLength(0);
    }

    //往StringBuffer里面添加数据
    public void analysisKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Shift state is updated first, so that shift-down followed by A-down yields 'A'.
        checkLetterStatus(event);
        // Key-up events neither add characters nor reschedule delivery.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            //添加数据
            char aChar = getInputCode(event);
            if (aChar != 0) {
                mStringBufferResult.append(aChar);
            }
            //如果是回车键直接显示
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Removing any pending run before posting keeps at most one delivery queued.
                mHandler.removeCallbacks(mScanningFinishedRunnable);
                mHandler.post(mScanningFinishedRunnable);
            } else {
                mHandler.removeCallbacks(mScanningFinishedRunnable);
                mHandler.postDelayed(mScanningFinishedRunnable, MESSAGE_DELAY);
            }
        }
    }

    private void checkLetterStatus(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_SHIFT_RIGHT || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Any shift action other than down, such as key-up, turns caps off again.
                mCaps = true;
            } else {
                mCaps = false;
            }
        }
    }

    private char getInputCode(KeyEvent event) {
        int keyCode = event.getKeyCode();
        char aChar;
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            // offset from KEYCODE_A, upper or lower case depending on shift
            char base = mCaps ? 'A' : 'a';
            // Relies on the letter keycodes being contiguous: KEYCODE_C with caps on gives 'A' + 2
            // = 'C'.
            aChar = (char) (base + (keyCode - KeyEvent.KEYCODE_A));
        } else if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            char base = '0';
            // Digits ignore shift, so KEYCODE_5 always gives '5'.
            aChar = (char) (base + (keyCode - KeyEvent.KEYCODE_0));
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_PERIOD:
                    aChar = '.';
                    break;
                case KeyEvent.KEYCODE_ENTER:
                    // Enter ends the scan and is no part of the code.
                    aChar = 0;
                    break;
                case KeyEvent.KEYCODE_BACKSLASH:
                    aChar = mCaps ? '|' : '\\';
                    break;
                case KeyEvent.KEYCODE_MINUS:
                    aChar = mCaps ? '_' : '-';
                    break;
                case KeyEvent.KEYCODE_SLASH:
                    aChar = '/';
                    break;
                default:
                    // Unmapped keys, including shift itself, return 0. analysisKeyEvent drops that
                    // value but still restarts the 500 ms timer.
                    aChar = 0;
                    break;
            }
        }
        return aChar;
    }

    public void onDestroy() {
        mHandler.removeCallbacks(mScanningFinishedRunnable);
        mOnScanSuccessListener = null;
    }

    //检测
    public boolean hasScanGun() {
        if (mBluetoothAdapter == null) {
            return false;
        }
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (bondedDevices == null || bondedDevices.size() <= 0) {
            return false;
        }

        // Only the first bonded peripheral is checked. Its name is stored in mDeviceName for
        // isScanGunEvent, even if no input device matches it.
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            if (bluetoothDevice.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL) {
                mDeviceName = bluetoothDevice.getName();
                return isInputDeviceExist(mDeviceName);
            }
        }
        return false;
    }

    private boolean isInputDeviceExist(String deviceName) {
        boolean exist = false;
        int[] deviceIds = InputDevice.getDeviceIds();
        for (int id : deviceIds) {
            InputDevice device = InputDevice.getDevice(id);
            // The match is exact name equality, and the search stops at the first device that
            // matches.
            if (device.getName().equals(deviceName)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    @Deprecated
    public boolean isScanGunEvent(KeyEvent event) {
        // Compares against the name recorded by hasScanGun; until that runs, mDeviceName is null
        // and this returns false.
        return event.getDevice().getName().equals(mDeviceName);
    }

    public interface OnScanSuccessListener {
        void onScanSuccess(String barcode);
    }

}
