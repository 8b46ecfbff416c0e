// Stand-in for the smart-pen SDK's UI callback (not served): the callbacks the app's screens
// override, with empty defaults. The stand-in pen service sends onStateChanged (0 disconnected,
// 6 connected) and onPenPositionChanged; it has no offline notes, sync, keys or firmware, so it
// sends none of the others.
package cn.robotpen.pen.callback;

public interface OnUiCallback {
    default void onStateChanged(int state, String address) {
    }

    /**
     * One pen point in the device's units; pressure 0 means the pen is lifted.
     */
    default void onPenPositionChanged(int deviceType, int x, int y, int pressure, byte state) {
    }

    default void onPenServiceError(String message) {
    }

    default void onPageNumberAndCategory(int pageNumber, int category) {
    }

    default void onPageInfo(int currentPage, int totalPage) {
    }

    default void onPageNumberOnly(short pageNumber) {
    }

    default void onOffLineNoteHeadReceived(String noteJson) {
    }

    default void onSyncProgress(String key, int total, int progress) {
    }

    default void onOffLineNoteSyncFinished(String noteJson, byte[] data) {
    }

    default void onRobotKeyEvent(int type) {
    }

    default void onUpdateFirmwareProgress(int progress, int total, String info) {
    }

    default void onUpdateFirmwareFinished() {
    }

    default void onUpdateModuleFinished() {
    }

    default void onCheckModuleUpdate() {
    }

    default void onCheckModuleUpdateFinish(byte[] data) {
    }

    default void onSupportPenPressureCheck(boolean isSupport) {
    }

    default void onCheckPressureing() {
    }

    default void onCheckPressurePen() {
    }

    default void onCheckPressureFinish(int totalForce) {
    }

    default void startSyncNoteWithPassWordCallBack(int error) {
    }

    default void opneReportedDataCallBack(int error) {
    }

    default void cleanDeviceDataWithTypeCallBack(int error) {
    }

    default void cleanDeviceDataWithType(int dataType) {
    }

    default void onSetSyncPassWordWithOldPasswordCallback(int error) {
    }

    default void startSyncNoteWithPassWord(String password) {
    }

    default void closeReportedData() {
    }

    default void setSyncPassWordWithOldPassWord(String oldPassWord, String newPassWord) {
    }

    default void opneReportedData() {
    }

    default void closeReportedDataCallBack(int error) {
    }

    default void requetSleepTimeCallBack(int time) {
    }
}
