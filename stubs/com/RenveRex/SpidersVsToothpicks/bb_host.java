package com.RenveRex.SpidersVsToothpicks;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.Timer;

/**
 * Stand-in for the engine's desktop host: one resizable window whose drawing area is the device.
 * It calls the running app's p_OnCreate once, then at bb_app's update rate one frame (p_OnUpdate
 * then p_OnRender) and shows the device. Window events feed bb_input. g_Create and g_Frame also
 * run with no window, as the tests do.
 */
class bb_host{
	/** The running app, set by c_App.m_new. */
	static c_App g_App;
	static final int g_RUNNING=-1;
	/** Runs p_OnCreate; returns g_RUNNING, or the exit status once the app has ended. */
	static int g_Create(){
		return g_Call(0);
	}
	/** Runs one frame; returns g_RUNNING, or the exit status once the app has ended. */
	static int g_Frame(){
		return g_Call(1);
	}
	/**
	 * Calls step t_step of the running app: 0 create, 1 frame, 2 suspend, 3 resume. An error
	 * ends the app: "" with status 0, any other message is printed and gives status 1.
	 */
	static int g_Call(int t_step){
		try{
			if(t_step==0){
				g_App.p_OnCreate();
			}else if(t_step==1){
				g_App.p_OnUpdate();
				bb_input.g_EndUpdate();
				g_App.p_OnRender();
			}else if(t_step==2){
				g_App.p_OnSuspend();
			}else{
				g_App.p_OnResume();
			}
			return g_RUNNING;
		}catch(RuntimeException t_e){
			String t_msg=t_e instanceof bb_std_lang.c_Error ? t_e.getMessage() : t_e.toString();
			if(t_msg.isEmpty()){
				return 0;
			}
			System.err.println(t_msg);
			return 1;
		}
	}
	/** Engine key code for an AWT one: Enter is 13 and Delete 46, the rest are the same. */
	static int g_KeyCode(int t_awt){
		if(t_awt==KeyEvent.VK_ENTER){
			return 13;
		}
		if(t_awt==KeyEvent.VK_DELETE){
			return 46;
		}
		return t_awt;
	}
	static void g_Exit(int t_status){
		if(t_status!=g_RUNNING){
			System.exit(t_status);
		}
	}
	/** Opens the window and runs t_app in it. */
	static void g_Run(c_App t_app){
		g_App=t_app;
		java.awt.EventQueue.invokeLater(()->{
			Frame t_frame=new Frame("Portal arcade game");
			Canvas t_canvas=new Canvas(){
				@Override
				public void paint(Graphics t_g){
					t_g.drawImage(bb_graphics.g_Device,0,0,null);
				}
				@Override
				public void update(Graphics t_g){
					paint(t_g);
				}
			};
			t_canvas.setPreferredSize(new Dimension(480,320));
			t_canvas.setFocusTraversalKeysEnabled(false);
			t_canvas.addKeyListener(new KeyAdapter(){
				@Override
				public void keyPressed(KeyEvent t_e){
					bb_input.g_OnKey(g_KeyCode(t_e.getKeyCode()),true);
				}
				@Override
				public void keyReleased(KeyEvent t_e){
					bb_input.g_OnKey(g_KeyCode(t_e.getKeyCode()),false);
				}
				@Override
				public void keyTyped(KeyEvent t_e){
					if(t_e.getKeyChar()!=KeyEvent.CHAR_UNDEFINED){
						bb_input.g_OnChar(t_e.getKeyChar());
					}
				}
			});
			MouseAdapter t_mouse=new MouseAdapter(){
				@Override
				public void mousePressed(MouseEvent t_e){
					t_canvas.requestFocus();
					g_Mouse(t_e);
				}
				@Override
				public void mouseReleased(MouseEvent t_e){
					g_Mouse(t_e);
				}
				@Override
				public void mouseDragged(MouseEvent t_e){
					g_Mouse(t_e);
				}
				@Override
				public void mouseMoved(MouseEvent t_e){
					g_Mouse(t_e);
				}
			};
			t_canvas.addMouseListener(t_mouse);
			t_canvas.addMouseMotionListener(t_mouse);
			t_canvas.addComponentListener(new ComponentAdapter(){
				@Override
				public void componentResized(ComponentEvent t_e){
					bb_graphics.g_Resize(t_canvas.getWidth(),t_canvas.getHeight());
				}
			});
			t_frame.addWindowListener(new WindowAdapter(){
				@Override
				public void windowClosing(WindowEvent t_e){
					bb_input.g_OnKey(432,true);
					bb_input.g_OnKey(432,false);
				}
				@Override
				public void windowIconified(WindowEvent t_e){
					g_Exit(g_Call(2));
				}
				@Override
				public void windowDeiconified(WindowEvent t_e){
					g_Exit(g_Call(3));
				}
			});
			t_frame.add(t_canvas);
			t_frame.pack();
			t_frame.setLocationRelativeTo(null);
			t_frame.setVisible(true);
			t_canvas.requestFocus();
			g_Exit(g_Create());
			// Delays are whole milliseconds, so 60 Hz gives 16 ms, about 62.5 frames a second, and
			// 5 Hz gives 200 ms, whereas the engine keeps to the set rate.
			Timer t_timer=new Timer(1000/bb_app.g_UpdateRate,null);
			t_timer.addActionListener(t_e->{
				g_Exit(g_Frame());
				t_canvas.repaint();
				t_timer.setDelay(1000/bb_app.g_UpdateRate);
			});
			t_timer.start();
		});
	}
	static void g_Mouse(MouseEvent t_e){
		bb_input.g_OnMouse(t_e.getX(),t_e.getY(),(t_e.getModifiersEx()&MouseEvent.BUTTON1_DOWN_MASK)!=0);
	}
}
