// Stand-in for the smart-pen SDK's recording states (not served): called members only.
package cn.robotpen.model.symbol;

public enum RecordState {
    START, END, PAUSE, CONTINUE, ERROR
}
