package com.app.util;

import java.util.Random;

/** Suggested nicknames for new users: an adjective plus a noun suited to the sex (0 male, else female). */
public class NicknameUtils {

    private static final String[] ADJECTIVES = {"温柔的", "安静的", "快乐的", "阳光的", "可爱的", "淡定的",
            "浪漫的", "单纯的", "认真的", "爱笑的", "孤单的", "自由的"};
    private static final String[] MALE_NOUNS = {"大叔", "少年", "骑士", "船长", "青松", "石头", "飞鸟", "山川"};
    private static final String[] FEMALE_NOUNS = {"姑娘", "小鹿", "月亮", "樱桃", "白云", "蝴蝶", "茉莉", "猫咪"};
    private static final Random RANDOM = new Random();

    private NicknameUtils() {
    }

    public static String generateNickname(int sex) {
        String[] nouns = sex == 0 ? MALE_NOUNS : FEMALE_NOUNS;
        return ADJECTIVES[RANDOM.nextInt(ADJECTIVES.length)] + nouns[RANDOM.nextInt(nouns.length)];
    }
}
