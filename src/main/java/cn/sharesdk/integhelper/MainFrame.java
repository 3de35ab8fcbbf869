/*
 * Shows a Swing form that collects a project name, a package name, a set of platforms and the
 * quick-share option, then passes them to a ResultHandler. setPlatforms, and setResultHandler if
 * it is wanted, must be called before show, because initialize builds one checkbox per name when
 * the event thread runs it. The checkboxes follow the order of the names they were given, so the
 * boolean array sent to the handler lines up with that list. After a successful run the form shows
 * where the files went and ends the JVM.
 */
package cn.sharesdk.integhelper;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * 集成执行界面
 */
public class MainFrame implements ActionListener {
	/**
	 * Number of checkboxes in each grid row; the window height calculation uses it as well.
	 */
	private static final int LINE_SIZE = 4;
	private JFrame frmSharesdk;
	private JTextField tfProjName;
	private JTextField tfPckName;
	private JCheckBox[] cbPlatforms;
	private JCheckBox cbIntegOks;
	private ResultHandler handler;
	private String[] platNames;
	
	/** 用于设置本SDK可以使用的平台 */
	public void setPlatforms(String[] platforms) {
		platNames = platforms;
	}
	
	/** 设置结果处理器 */
	public void setResultHandler(ResultHandler handler) {
		this.handler = handler;
	}
	
	/** 显示集成界面 */
	public void show() {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				initialize();
				frmSharesdk.setVisible(true);
			}
		});
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		// 根据平台个数调整窗口的高度
		int extra = platNames.length / LINE_SIZE;
		// Rounds the row count up, so 9 platforms take 3 rows.
		if (platNames.length % LINE_SIZE > 0) {
			extra++;
		}
		// The base height fits 8 rows, and each row beyond that adds 24 px; for example, 40
		// platforms give 10 rows and (10 - 8) * 24 = 48 px, while 8 or fewer rows give 0.
		extra = (extra - 8) * 24;
		if (extra <=0) {
			extra = 0;
		}
		frmSharesdk = new JFrame();
		frmSharesdk.getContentPane().setBackground(Color.WHITE);
		frmSharesdk.setTitle("ShareSDK");
		frmSharesdk.setBounds(0, 0, 480, 360 + extra);
		frmSharesdk.setLocationRelativeTo(null);
		frmSharesdk.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frmSharesdk.setResizable(false);
		// Null layout means every control below is placed by absolute bounds, and extra moves the
		// panel's bottom edge and the bottom row of controls down together.
		frmSharesdk.getContentPane().setLayout(null);
		
		JLabel lblProjName = new JLabel("项目名称：");
		lblProjName.setBackground(Color.WHITE);
		lblProjName.setFont(new Font("宋体", Font.PLAIN, 14));
		lblProjName.setBounds(10, 10, 70, 22);
		frmSharesdk.getContentPane().add(lblProjName);
		
		tfProjName = new JTextField();
		tfProjName.setText("Sample");
		tfProjName.setFont(new Font("宋体", Font.PLAIN, 14));
		tfProjName.setBounds(80, 10, 384, 22);
		tfProjName.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// 获取焦点时，全选文本
				tfProjName.setSelectionStart(0);
				tfProjName.setSelectionEnd(tfProjName.getText().length());
			}
		});
		frmSharesdk.getContentPane().add(tfProjName);
		
		JLabel lblPckName = new JLabel("项目包名：");
		lblPckName.setFont(new Font("宋体", Font.PLAIN, 14));
		lblPckName.setBackground(Color.WHITE);
		lblPckName.setBounds(10, 42, 70, 22);
		frmSharesdk.getContentPane().add(lblPckName);
		
		tfPckName = new JTextField();
		tfPckName.setText("cn.sharesdk.demo");
		tfPckName.setFont(new Font("宋体", Font.PLAIN, 14));
		tfPckName.setBounds(80, 42, 384, 22);
		tfPckName.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// 获取焦点时，全选文本
				tfPckName.setSelectionStart(0);
				tfPckName.setSelectionEnd(tfPckName.getText().length());
			}
		});
		frmSharesdk.getContentPane().add(tfPckName);
		
		JLabel lblPlatforms = new JLabel("请勾选要集成的平台:");
		lblPlatforms.setFont(new Font("宋体", Font.PLAIN, 14));
		lblPlatforms.setBounds(10, 74, 140, 22);
		frmSharesdk.getContentPane().add(lblPlatforms);
		
		JPanel platformPanel = new JPanel();
		platformPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		platformPanel.setBackground(Color.WHITE);
		platformPanel.setBounds(10, 96, 454, 193 + extra);
		frmSharesdk.getContentPane().add(platformPanel);
		GridBagLayout gbl_platformPanel = new GridBagLayout();
		gbl_platformPanel.columnWidths = new int[2];
		gbl_platformPanel.rowHeights = new int[2];
		gbl_platformPanel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
		gbl_platformPanel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		platformPanel.setLayout(gbl_platformPanel);

		cbPlatforms = new JCheckBox[platNames.length];
		for (int i = 0; i < platNames.length; i++) {
			cbPlatforms[i] = new JCheckBox(platNames[i]);
			cbPlatforms[i].setFont(new Font("宋体", Font.PLAIN, 14));
			cbPlatforms[i].setBackground(Color.WHITE);
			// Every platform starts out checked, so pressing OK at once selects them all.
			cbPlatforms[i].setSelected(true);
			GridBagConstraints gbcPlatform = new GridBagConstraints();
			// Checkboxes fill the grid row by row; index 5 lands in column 1 of row 1.
			gbcPlatform.gridx = i % LINE_SIZE;
			gbcPlatform.gridy = i / LINE_SIZE;
			gbcPlatform.anchor = GridBagConstraints.WEST;
			gbcPlatform.weightx = 1.0;
			platformPanel.add(cbPlatforms[i], gbcPlatform);
		}
		
		cbIntegOks = new JCheckBox("集成快捷分享");
		cbIntegOks.setSelected(true);
		cbIntegOks.setBackground(Color.WHITE);
		cbIntegOks.setFont(new Font("宋体", Font.PLAIN, 14));
		cbIntegOks.setBounds(10, 295 + extra, 109, 22);
		frmSharesdk.getContentPane().add(cbIntegOks);
		
		JButton btnOk = new JButton("确定");
		btnOk.setFont(new Font("宋体", Font.PLAIN, 14));
		btnOk.setBounds(371, 295 + extra, 93, 23);
		btnOk.setActionCommand("ok");
		btnOk.addActionListener(this);
		frmSharesdk.getContentPane().add(btnOk);
		
		JButton btnCheckAll = new JButton("全选");
		btnCheckAll.setFont(new Font("宋体", Font.PLAIN, 14));
		btnCheckAll.setBounds(125, 295 + extra, 63, 23);
		btnCheckAll.setActionCommand("checkAll");
		btnCheckAll.addActionListener(this);
		frmSharesdk.getContentPane().add(btnCheckAll);
		
		JButton btnCancelAll = new JButton("全消");
		btnCancelAll.setFont(new Font("宋体", Font.PLAIN, 14));
		btnCancelAll.setBounds(190, 295 + extra, 63, 23);
		btnCancelAll.setActionCommand("cancelAll");
		btnCancelAll.addActionListener(this);
		frmSharesdk.getContentPane().add(btnCancelAll);
	}

	/**
	 * Dispatches on the action command strings given to the three buttons in initialize.
	 */
	public void actionPerformed(ActionEvent e) {
		if ("ok".equals(e.getActionCommand())) {
			// 获取各平台选中状态
			boolean hasOne = false;
			boolean[] plats = new boolean[cbPlatforms.length];
			for (int i = 0; i < plats.length; i++) {
				plats[i] = cbPlatforms[i].isSelected();
				if (plats[i]) {
					hasOne = true;
				}
			}

			// Requires at least one platform; the form stays open and nothing is passed to the
			// handler.
			if (!hasOne) {
				JOptionPane.showMessageDialog(frmSharesdk, "请至少选择一个社交平台");
				return;
			}
					
			if (handler != null) {
				// The frame is hidden, then the handler copies files synchronously on the event
				// thread before the message appears. If copying fails, the frame comes back with the
				// reason.
				frmSharesdk.setVisible(false);

				try {
					handler.onResult(tfProjName.getText(), tfPckName.getText(),
							cbIntegOks.isSelected(), plats);
				} catch (RuntimeException ex) {
					frmSharesdk.setVisible(true);
					JOptionPane.showMessageDialog(frmSharesdk, ex.getMessage());
					return;
				}
			}

			// This message is shown, and the program exits, when copying succeeded or no handler was set.
			String text = "集成Share SDK所需的文件已经复制到目录“" + tfProjName.getText() + "”中，" +
					"请复制其中的文件到您的项目中覆盖";
			JOptionPane.showMessageDialog(frmSharesdk, text);

			// 处理完毕后结束程序
			System.exit(0);
		} else if ("checkAll".equals(e.getActionCommand())) {
			// 所有选项全部选中
			for (int i = 0; i < platNames.length; i++) {
				cbPlatforms[i].setSelected(true);
			}
		} else if ("cancelAll".equals(e.getActionCommand())) {
			// 所有选项全部清除
			for (int i = 0; i < platNames.length; i++) {
				cbPlatforms[i].setSelected(false);
			}
		}
	}
}
