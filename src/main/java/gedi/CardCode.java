package gedi;

/**
 * Values are not unique across constants, for example CARD_TYPE_INDUSTRY and CARD_TYPE_TEST, and
 * several pairs at 0, 1 and 2. A lookup from an int value back to a constant is therefore
 * ambiguous; use the constant itself.
 */
public enum CardCode {
	CARD_TYPE_NORMAL(0x0000), // 普通卡
	CARD_TYPE_INDUSTRY(0x0001), // 工业卡
	CARD_TYPE_TEST(0X0001), // 测试卡
	CARD_MODE_ICC(0x0100), // ICC智能卡
	CARD_MODE_PICC(0x0200), // PICC感应卡
	CARD_MODE_MAG(0x0400), // MAG磁条卡
	CARD_MODE_PSAM1(0x4100), // PSAM卡(PSAM卡槽1)
	CARD_MODE_PSAM2(0x8100), // PSAM卡(PSAM卡槽2)
	CARD_MODE_NFC(0x0011), // NFC卡
	CARD_NMODE_ICC(0x0001), // ICC智能卡
	CARD_NMODE_PICC(0x0002), // PICC (Type A/B)
	CARD_NMODE_MAG(0x0004), // MAG磁条卡
	CARD_READ_BANKCARD(0), // 银行卡
	CARD_READ_MAGENC(0), // 加密磁条卡
	CARD_READ_FAIL(1), // 读卡失败
	CARD_READ_MAGENCFAIL(2), // 读卡失败(磁条卡)
	CARD_READ_TIMEOUT(3), // 卡片操作超时
	CARD_READ_CANCELED(4), // 用户取消
	CARD_READ_ICDETACT(5), // 卡片已拔出(接触式卡)
	CARD_READ_MANUAL(6), // 手动输入卡号
	CARD_READ_PICCDETACT(0x07), // 卡片已拔出(非接触式卡)
	CARD_READ_PSAM1DETACT(0x45), // PSAM卡拔出(PSAM1卡槽)
	CARD_READ_PSAM2DETACT(-123), // PSAM卡拔出(PSAM2卡槽）
	CARD_READ_OPEN(1), // 启动读卡
	CARD_READ_CLOSE(2), // 关闭读卡
	CARD_DETECT_EXIST(1), // IC卡,PSAM卡或者PICC卡存在
	CARD_DETECT_NOTEXIST(0), // IC卡,PSAM卡或者PICC卡不存在
	/**
	 * These three values are the ICC and PSAM mode codes with 0x8000 added, e.g. 0x0100 + 0x8000 =
	 * 33024.
	 */
	CARD_MODE_ICC_APDU(33024), // ICC智能卡运行APDU指令
	CARD_MODE_PSAM1_APDU(37120), // PSAM卡(PSAM卡槽1)运行APDU指令
	CARD_MODE_PSAM2_APDU(41216); // PSAM卡(PSAM卡槽2)运行APDU指令

	private int value;

	CardCode(int val) {
		this.value = val;
	}
	
	public int getValue () {
		return value;
	}
}
