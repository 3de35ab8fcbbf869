/*
 * Creates an Integrater from the first argument, or null when there is none, gives its platforms
 * to a MainFrame, registers it as the result handler, then shows the frame.
 */
package cn.sharesdk.integhelper;

/**
 * 启动集成界面：参数为SDK目录，缺省为当前目录
 */
public class Main {

	public static void main(String[] args) {
		Integrater integrater = new Integrater(args.length > 0 ? args[0] : null);
		MainFrame frame = new MainFrame();
		frame.setPlatforms(integrater.getPlatforms());
		frame.setResultHandler(integrater);
		frame.show();
	}
	
}
