// Stand-in for the SMS verification SDK's event handler (MobTech SMSSDK EventHandler, shipped
// obfuscated as cn.a.a_2). a(event, result, data) is its afterEvent: event 2 = code requested,
// 3 = code submitted; result -1 = done, 0 = error.
package cn.a;

public class a_2 {
    public void a(int event, int result, Object data) {
    }
}
