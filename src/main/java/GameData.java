// 游戏数据: 各类角色(0-2 主角, 3-12 敌人)的动画、图片组合、动作表、敌人的行动脚本、能力值和商店价格。
public class GameData
{
	// 动作 0..18 的模式: {帧数, 每帧位移, 命中类型, 攻击距离, 无敌(+100)}
	// 0 站立, 1/2 左右走, 3/4 换线, 5 冲刺, 6 起身, 7/8/9 受击(9 倒地), 10-14 攻击, 15 必杀, 16 冲刺攻击, 17 蓄力, 18 死亡
	static final int ACTIONS[][] = {
		{4, 0, 0, 0, 0}, {4, 3, 0, 0, 0}, {4, 3, 0, 0, 0}, {3, 0, 0, 0, 0}, {3, 0, 0, 0, 0},
		{5, 8, 0, 0, 0}, {4, 0, 0, 0, 100}, {3, -2, 0, 0, 0}, {4, -3, 0, 0, 0}, {6, -4, 0, 0, 100},
		{3, 0, 7, 30, 0}, {3, 1, 7, 30, 0}, {4, 1, 8, 35, 0}, {4, 2, 8, 35, 0}, {4, 2, 9, 40, 0},
		{12, 0, 19, 0, 100}, {4, 5, 8, 35, 0}, {4, 0, 0, 0, 0}, {6, 0, 0, 0, 100}
	};
	// 各类角色的图片数
	static final int IMAGE_COUNTS[] = {52, 44, 42, 19, 21, 20, 19, 18, 16, 52, 44, 42, 26};
	// 动画 0..3 为动作 0..3, 4..18 为主角的技能, 19..33 为动作 4..18
	static final int ANIMATIONS = 34;

	/**
	 * Maps each type's action 0..18 to the animation that plays it. Every type gets the same row:
	 * actions 0..3 keep their number and actions 4..18 add 15.
	 */
	int frameTable[][] = new int[13][19];
	// 敌人的行动脚本 {指令数, 指令...}, 指令 >= 100 为接近时攻击
	int scriptTable[][] = {
		{6, 1, 3, 100, 1, 3, 100},
		{6, 1, 3, 100, 0, 1, 100},
		{6, 1, 3, 100, 1, 3, 100},
		{5, 3, 1, 100, 6, 100},
		{6, 1, 3, 100, 1, 3, 100},
		{5, 1, 3, 100, 7, 100},
		{4, 1, 3, 1, 8},
		{8, 1, 3, 100, 13, 1, 3, 100, 11},
		{8, 1, 3, 100, 14, 1, 3, 100, 12},
		{2, 3, 100},
		{2, 13, 100}
	};
	// {生命, 攻击, 金钱, 攻击概率%, ...}
	int unitStats[][] = {
		{120, 20, 50, 60, 0, 0, 0, 0, 0},
		{150, 25, 50, 60, 0, 0, 0, 0, 0},
		{140, 22, 50, 60, 0, 0, 0, 0, 0},
		{60, 10, 20, 40, 0, 0, 0, 0, 0},
		{70, 12, 25, 45, 0, 0, 0, 0, 0},
		{80, 14, 30, 50, 0, 0, 0, 0, 0},
		{90, 16, 35, 50, 0, 0, 0, 0, 0},
		{100, 18, 40, 55, 0, 0, 0, 0, 0},
		{80, 15, 40, 55, 0, 0, 0, 0, 0},
		{30, 25, 200, 60, 0, 0, 0, 0, 0},
		{35, 28, 250, 60, 0, 0, 0, 0, 0},
		{40, 30, 300, 65, 0, 0, 0, 0, 0},
		{50, 35, 500, 70, 0, 0, 0, 0, 0}
	};
	int prices[] = {
		100, 450, 100, 450, 300, 700, 300, 700, 500, 1400,
		100, 450, 100, 450, 300, 700, 300, 700, 500, 1400
	};
	/**
	 * Each type's entry array starts with the animation count, then the start frame of each
	 * animation plus the total, then four ints per frame: image, step, hit type plus
	 * invincibility, and range.
	 */
	int entryData[][] = new int[13][];
	int animData[][] = new int[13][];

	public GameData()
	{
		// 各动画的起始帧,所有类型相同
		int frames[] = new int[ANIMATIONS + 1];
		// This is a running sum of frame counts, so frames[k] is where animation k starts and
		// frames[34] is the total. The first five values are 0, 4, 8, 12 and 15.
		for (int k = 0; k < ANIMATIONS; k++)
			frames[k + 1] = frames[k] + pattern(k)[0];
		for (int type = 0; type < 13; type++)
		{
			for (int action = 0; action < 19; action++)
				frameTable[type][action] = action < 4 ? action : action + 15;
			// The header takes 36 ints (the count and 35 starts), and frame data begins right
			// after it at index 36.
			int e[] = new int[ANIMATIONS + 2 + frames[ANIMATIONS] * 4];
			e[0] = ANIMATIONS;
			System.arraycopy(frames, 0, e, 1, ANIMATIONS + 1);
			for (int k = 0; k < ANIMATIONS; k++)
			{
				int p[] = pattern(k);
				for (int f = 0; f < p[0]; f++)
				{
					int o = ANIMATIONS + 2 + (frames[k] + f) * 4;
					// Image indices wrap within the type's image count. Type 3 has 19 images, so k
					// 10 and f 1 give 31 % 19 = 12.
					e[o] = (k * 3 + f) % IMAGE_COUNTS[type];
					e[o + 1] = p[1];
					// The hit type is set only on frames 1, 4, 7 and so on, but the invincible
					// flag is on every frame. Animation 30 (action 15) gets 119 on those frames
					// and 100 on the rest.
					e[o + 2] = (f % 3 == 1 ? p[2] : 0) + p[4];
					e[o + 3] = p[3];
				}
			}
			entryData[type] = e;
			// 每个图片组合由一张图片组成
			int n = IMAGE_COUNTS[type];
			// Each of the n groups holds one image. The group starts run 0..n, and only the first
			// of each entry's four ints is set.
			int a[] = new int[n + 2 + n * 4];
			a[0] = n;
			for (int m = 0; m <= n; m++)
				a[m + 1] = m;
			for (int m = 0; m < n; m++)
				a[n + 2 + m * 4] = m;
			animData[type] = a;
		}
	}

	// 动画 k 的模式: 技能 4..18 为长短不一的攻击
	int[] pattern(int k)
	{
		// This returns the shared ACTIONS row itself, so writing into the result would change it
		// for every later call.
		if (k < 4)
			return ACTIONS[k];
		if (k > 18)
			return ACTIONS[k - 15];
		// A fresh array is built on each call, with 3..5 frames, step k % 2, hit type 7..9 and
		// range 30..38. For example, k 7 gives {4, 1, 8, 34, 0}.
		return new int[] {3 + k % 3, k % 2, 7 + k % 3, 30 + k % 5 * 2, 0};
	}

	/**
	 * The type must be 0..12. The array returned is the one the constructor built.
	 */
	int[] getEntryData(int type)
	{
		return entryData[type];
	}

	int[] getAnimData(int group)
	{
		return animData[group];
	}
}
