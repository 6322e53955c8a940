package com.RenveRex.SpidersVsToothpicks;

/**
 * Stand-in for the music module's player. There is no music data, so it keeps what its callers
 * pass and plays nothing.
 */
class c_JMPlayer{
	int[] m_Init=new int[5];
	int m_Paused;
	int m_On;
	int m_Stopped;
	public c_JMPlayer m_new(){
		return this;
	}
	public int p_JM_Init(int t_channels,int t_a,int t_b,int t_c,int t_d){
		m_Init=new int[]{t_channels,t_a,t_b,t_c,t_d};
		return 0;
	}
	public int p_JM_Alive_R(){
		return 0;
	}
	public int p_JM_Alive_U(int t_paused,int t_on){
		m_Paused=t_paused;
		m_On=t_on;
		return 0;
	}
	public int p_JM_Stop(int t_fade){
		m_Stopped=t_fade;
		return 0;
	}
}
