/*
 * A lock command frame: a one-byte flag plus a byte array value.
 */
package normenex.android.blelibrary.command;

/**
 * 蓝牙锁指令帧：指令标志和指令内容
 */
public class Command {

    protected byte commandFlag;
    protected byte[] commandValue;

    public Command(byte commandFlag, byte[] commandValue) {
        this.commandFlag = commandFlag;
        this.commandValue = commandValue;
    }

    public Command(Command cmd) {
        this.commandFlag = cmd.commandFlag;
        // The copy shares the same value array as cmd. A change to that array's contents shows in
        // both objects.
        this.commandValue = cmd.commandValue;
    }

    public byte getCommandFlag() {
        return commandFlag;
    }

    public byte[] getCommandValue() {
        return commandValue;
    }

    public void setCommandValue(byte[] commandValue) {
        this.commandValue = commandValue;
    }
}
