/*
 * Static helpers that turn little-endian device packets into weight, blood pressure, height,
 * glucose, pedometer and kitchen scale records, encode floats and the clock back into bytes, and
 * compute body composition estimates from fixed formulas. Each parser reads a flags byte first and
 * then takes optional fields in flag-bit order. Timestamps become yyyy-MM-dd HH:mm:ss strings
 * through bytesToDateString, and the grouping code later parses those strings back with parseDate
 * in the default time zone. Pedometer records pass through sortPedometerData and
 * filterByFiveMinuteBoundary, then become hourly or daily StepInfo lists or five-minute
 * SleepAndExerciseInfo slices that buildSleepInfoDetail reads. Nothing is kept between calls, but
 * sortPedometerData, sortSleepInfoList and getLastPedometerData empty the list they are given, and
 * fillPedometerGaps resets sleep status on its input records, so a caller that still needs a list
 * must copy it first, as convertToSleepInfos does with copyPedometerList.
 */
package calrovia.ble.commom;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import calrovia.ble.bean.BloodPressureData;
import calrovia.ble.bean.GlucoseData;
import calrovia.ble.bean.HeightData;
import calrovia.ble.bean.KitchenScaleData;
import calrovia.ble.bean.PedometerData;
import calrovia.ble.bean.SleepAndExerciseInfo;
import calrovia.ble.bean.SleepInfoDetail;
import calrovia.ble.bean.StepInfo;
import calrovia.ble.bean.WeightData;

/**
 * Has no fields; every method is static and touches only its arguments, apart from diagnostic
 * printing to stdout and one Android log call in parseDate.
 */
public class BleDataConverter
{


    /**
     * 16位短型数据转换为一个字节
     * 
     * @param x
     * @return
     */
    public static byte shortToByte(short x)
    {
        // Keeps the low eight bits and drops the rest: 300 (0x12C) becomes 0x2C, which is 44, and
        // 255 becomes -1 as a signed byte.
        return (byte) (0x000000ff & x);
    }

    /**
     * 脂肪率公式
     * 
     * @param weight  体重
     * @param height1 身高
     * @param height2 身高
     * @param sex     性别
     * @param age     年龄
     * @param val     阻抗
     * @param level   算法类型(0：表格法，其他：方程法)
     * @return
     */
    public static double calcBodyFatPercent(double weight, double height1, double height2, int sex, int age, double val, int level)
    {
        double offset = 0;
        double bmi = 0;
        double factor = 0;
        // A zero weight, height1, height2, sex or val skips every formula and the method returns
        // 0. age and level are not checked here. age only picks a branch when it is exactly 0 or
        // 1, and any other age also ends in 0.
        if (weight != 0 && height1 != 0 && height2 != 0 && sex != 0 && val != 0)
        {
            // Inputs are rounded half-up to one decimal first, and height2, in metres, to two. bmi is
            // height1 / height2² rounded to one decimal: 70 and 1.75 give 70 / 3.0625 = 22.857,
            // which rounds to 22.9.
            weight = new BigDecimal(weight).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            height1 = new BigDecimal(height1).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            height2 = new BigDecimal(height2).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            bmi = new BigDecimal(height1 / (height2 * height2)).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // level 0 is the table path. A factor of 1.5, 2.0 or 2.3 comes from the bmi band
            // (below 18, 18 up to 25, 25 and up) and from an impedance band whose limits depend on
            // age. The factor then scales the offset below.
            if (level == 0)
            {
                // age 0 and age 1 use different impedance limits in each bmi band: with bmi from
                // 18 to 25 they are 430 and 580 for age 0, and 480 and 650 for age 1. A val of 860
                // or more matches no band and leaves factor at 0.
                if (age == 0)
                {

                    if (bmi < 18)
                    {
                        if (val < 550)
                        {
                            factor = 1.5;
                        }
                        if (val >= 550 && val < 600)
                        {
                            factor = 2.0;
                        }
                        if (val >= 600 && val < 860)
                        {
                            factor = 2.3;
                        }
                    }
                    if (bmi >= 18 && bmi < 25)
                    {
                        if (val < 430)
                        {
                            factor = 1.5;
                        }
                        if (val >= 430 && val < 580)
                        {
                            factor = 2.0;
                        }
                        if (val >= 580 && val < 860)
                        {
                            factor = 2.3;
                        }
                    }
                    if (bmi >= 25)
                    {
                        if (val < 400)
                        {
                            factor = 1.5;
                        }
                        if (val >= 400 && val < 500)
                        {
                            factor = 2.0;
                        }
                        if (val >= 500 && val < 860)
                        {
                            factor = 2.3;
                        }
                    }
                }
                else if (age == 1)
                {
                    if (bmi < 18)
                    {
                        if (val < 500)
                        {
                            factor = 1.5;
                        }
                        if (val >= 500 && val < 700)
                        {
                            factor = 2.0;
                        }
                        if (val >= 700 && val < 860)
                        {
                            factor = 2.3;
                        }
                    }
                    if (bmi >= 18 && bmi < 25)
                    {
                        if (val < 480)
                        {
                            factor = 1.5;
                        }
                        if (val >= 480 && val < 650)
                        {
                            factor = 2.0;
                        }
                        if (val >= 650 && val < 860)
                        {
                            factor = 2.3;
                        }
                    }
                    if (bmi >= 25)
                    {
                        if (val < 450)
                        {
                            factor = 1.5;
                        }
                        if (val >= 450 && val < 550)
                        {
                            factor = 2.0;
                        }
                        if (val >= 550 && val < 860)
                        {
                            factor = 2.3;
                        }
                    }
                }
                // Below 860 the offset is factor × val / 500 − 2. From 860 up it is fixed at 1.96.
                // val 500 with factor 2.0 gives 0, and val 700 with factor 2.3 gives 2.3 × 1.4 − 2
                // = 1.22.
                if (val >= 860)
                {
                    offset = 1.96;
                }
                else if (val < 860)
                {
                    offset = (factor * (val / 500) - 2.0);
                }
                // Worked case for age 0: weight 70, bmi 22.9, sex 1 and val 500 get factor 2.0 and
                // offset 0, so the result is −22.883 + 0.5634 + 36.6629 + 0.12 ≈ 14.46.
                if (age == 0)
                {
                    return ((-22.883 + (0.008049 * weight) + (1.601 * bmi) + (0.12 * sex) + (3.479 * offset)));
                }
                else if (age == 1)
                {
                    return ((-11.876 + (-0.004 * weight) + (1.754 * bmi) + (0.06739 * sex) + (0.842 * offset)));
                }
            }
            else
            {
                // Any level other than 0 takes this equation path, which uses no table. offset is
                // 0.3 × (val − 400) from 410 up and 3 below it, and the two pieces meet at val
                // 410, where 0.3 × 10 is also 3.
                if (val >= 410)
                {
                    offset = (0.3 * (val - 400));
                }
                if (val < 410)
                {
                    offset = 3;
                }
                if (age == 0)
                {
                    // With sex 1, bmi 22.9 and val 500, offset is 30 and the bmi slope is 1.479 +
                    // 0.0132 = 1.4922, so the result is 0.1 + 34.171 − 21.764 ≈ 12.51.
                    return (0.1 * sex + (1.479 + (0.00044 * offset)) * bmi - 21.764);
                }
                else if (age == 1)
                {
                    return (0.1 * sex + (1.506 + (0.0003908 * offset)) * bmi - 12.834);
                }
            }
        }
        // Reached for zero inputs, and on either path for an age other than 0 or 1.
        return 0;
    }

    /**
     * 体水分公式
     * 
     * @param weight 体重
     * @param fat    脂肪率
     * @param sex    性别
     * @return
     */
    public static double calcBodyWater(double weight, double fat, int sex)
    {

        // Only sex 0 and sex 1 have a formula, and any other value returns 0. For weight 70 and
        // fat 20, sex 0 gives 66.5 − 13.3 − 0.13 = 53.07 and sex 1 gives 1.13 + 63.98 − 12.796 =
        // 52.314.
        if (sex == 0)
        {

            return (0.95 * weight - (weight * (0.0095 * fat)) - 0.13);
        }
        else if (sex == 1)
        {
            return (1.130 + (0.914 * weight) - (weight * (0.00914 * fat)));
        }
        return 0;
    }

    /**
     * 骨量公式
     * 
     * @param weight 体重
     * @param sex    性别
     * @return
     */
    public static double calcBoneMass(double weight, int sex)
    {
        // Each of sex 0 and sex 1 gets a straight line in weight, and other values return 0.
        // Weight 70 gives 3.791 for sex 0 and 5.388 for sex 1.
        if (sex == 0)
        {
            return (0.0525 * weight + 0.116);
        }
        else if (sex == 1)
        {
            return ((0.0944 * weight) + (-1.220));
        }
        return 0;
    }

    /**
     * 内脏脂肪面积
     * 
     * @param age
     * @param weight
     * @param fat
     * @param sex
     * @return
     */
    public static double calcVisceralFat(double weight, int age, double fat, int sex)
    {
        // age is lowered by 10 before it is used as a divisor, so an age of 10 divides by zero.
        // With double arithmetic that gives an infinite or NaN result, not an exception. A zero
        // weight or fat does the same. Only sex 0 and 1 have formulas.
        age = age - 10;
        if (sex == 0)
        {
            return 30.849 + (fat * (259672.5 * fat)) / weight / age + 0.372 * age / fat / weight - (weight * (2.581 * fat)) / age;
        }
        else if (sex == 1)
        {
            return (23.018 + (fat * (201468.7 * fat)) / weight / age + (421.543 / weight / fat) + (160.445 * fat / weight));
        }
        return 0;
    }

    /**
     * 基础代谢
     * 
     * @param weight 体重
     * @param age    年龄
     * @param fat    脂肪率
     * @param sex    性别
     * @param level  公式类型（0或1）
     * @return
     */
    public static double calcBasalMetabolicRate(double weight, int age, double fat, int sex, int level)
    {
        // As in calcVisceralFat, age is lowered by 10 first, and only level 0 or 1 has a formula;
        // any other level returns 0. Both formulas divide by sex as a double, so sex 0 gives an
        // infinite or NaN value.
        age = age - 10;
        if (level == 0)
        {
            // The term 1625303 / age / age has only int operands, so it is integer division and
            // truncates: age 30 becomes 20, then 1625303 / 20 = 81265 and 81265 / 20 = 4063. An
            // age of 10 makes this int division by zero, which throws ArithmeticException.
            return ((60.300 - (fat * (486583 * fat)) / weight / age) + (9.146 * weight / fat / fat / age) - (fat * (251.193 * fat)) / weight / sex + (1625303 / age / age) - (0.0139 * age) + (0.05975 * sex));
        }
        else if (level == 1)
        {
            return (57.6210 - (fat * (186.422 * fat)) / weight - (fat * (382280 * fat)) / weight / age + (128.005 * weight / fat / age) - (0.0728 * weight / fat) + (7816.359 / fat / age) - (3.333 * weight / fat / fat / sex));
        }
        return 0;
    }

    /**
     * All members are static and the class has no fields, so an instance carries no state.
     */
    public BleDataConverter()
    {

    }

    /**
     * 字符串转换为毫秒
     * 
     * @param data1
     * @return
     */
    public static long parseDateToMillis(String data1)
    {

        // Goes through parseDate in the default time zone. A string that does not parse makes
        // parseDate return null, and getTime then throws NullPointerException.
        Date date = BleDataConverter.parseDate(data1);
        return date.getTime();
    }

    /**
     * 输出字节的二进制字符串(高位在前)
     * 
     * @param data
     */
    public static String byteToBinaryString(byte data)
    {
        char bits[] = new char[8];
        // Stores bit j in bits[j], least significant first. The unsigned shift works on the byte
        // widened to int with sign extension, but the low eight bits it reads are the byte's own.
        for (int j = 0; j < bits.length; j++)
        {
            if (((data >>> j) & 0x1) == 1)
            {
                bits[j] = '1';
            }
            else
            {
                bits[j] = '0';
            }
        }
        String result = "";
        // Reads the bits back from index 7 down to 0, so the most significant bit comes first: 5
        // gives 00000101 and -128 gives 10000000.
        for (int j = bits.length - 1; j >= 0; j--)
        {
            result = result + bits[j];
        }
        return result;
    }

    /**
     * 从手环指定时间内取数据
     * 
     * @param
     * @return
     */
    public static List getSleepInfoInRange(long start, long end, List list)
    {
        // Builds exercise slices (type 0) from records whose time lies between start and end in
        // epoch milliseconds. It first fills gaps between the kept records with five-minute
        // copies. It returns null when no record is on a five-minute mark.
        List results = new ArrayList<>();

        // sortPedometerData removes every element from list while it builds the sorted copy, so
        // the caller's list is empty after this call.
        List sortedList = sortPedometerData(list);
        sortedList = filterByFiveMinuteBoundary(sortedList);
        if (sortedList.size() == 0)
        {

            return null;
        }
        for (int i = 0; i < sortedList.size(); i++)
        {
            long currentTime = BleDataConverter.parseDateToMillis(((PedometerData) sortedList.get(i)).getDate());

            // Both bounds are exclusive, so a record stamped exactly at start or exactly at end is
            // left out.
            if (currentTime > start && currentTime < end)
            {
                results.add(sortedList.get(i));
            }
        }

        // fillPedometerGaps reads the last element unconditionally, so a range that holds no record
        // returns null, as an empty list does. That call also sets sleep status 0 on the records.
        if (results.size() == 0)
        {

            return null;
        }
        List apList = fillPedometerGaps(results);
        List<SleepAndExerciseInfo> info = new ArrayList<>();
        for (int i = 0; i < apList.size(); i++)
        {

            SleepAndExerciseInfo sleepInfo = new SleepAndExerciseInfo();
            sleepInfo.setStartTimeMillis(BleDataConverter.parseDateToMillis(((PedometerData) apList.get(i)).getDate()));
            sleepInfo.setType(0);

            sleepInfo.setLevel(((PedometerData) apList.get(i)).getIntensityLevel());
            // Each slice runs exactly five minutes (300 000 ms) from its record time.
            sleepInfo.setEndTimeMillis(sleepInfo.getStartTimeMillis() + 5 * 60 * 1000);
            sleepInfo.setDeviceId(((PedometerData) apList.get(i)).getDeviceId());
            sleepInfo.setBattery(((PedometerData) apList.get(i)).getBattery());
            sleepInfo.setUserNo(((PedometerData) apList.get(i)).getUserNo());

            info.add(sleepInfo);
        }
        return info;
    }

    /**
     * 转换睡眠数据，先取原始数据，需要根据type来
     * 
     * @param list
     * @param type 0:睡眠数据取睡眠状态非0的，并补0数据，将睡眠中间时间补齐
     *             1:处理睡眠状态为0的数据 2:计步数据(type=0)与睡眠数据(type=1)的合并
     * @return
     */
    public static List convertToSleepInfos(List list, int type)
    {
        // The input list is emptied by the sort below. null comes back when no record sits on a
        // five-minute mark, and for type 0 or 1 also when no record has the sleep status that
        // branch needs.
        List values = new ArrayList<>();
        List parms = new ArrayList<>();
        List dataResult = new ArrayList<>();
        // 将收到的list排序，过滤非五分钟的数据
        List sortedList = sortPedometerData(list);
        sortedList = filterByFiveMinuteBoundary(sortedList);
        if (sortedList.size() == 0)
        {

            return null;
        }
        // Only records with a nonzero sleep status go on. fillSleepGaps then adds status 2 copies
        // every five minutes across gaps, but never after a status 3 record.
        if (type == 0)
        {

            // 过滤睡眠状态非0的

            List sleepListType = filterNonZeroSleepStatus(sortedList);

            if (sleepListType.size() == 0)
            {
                return null;
            }

            // 填补时间间隔大的睡眠值
            List newDataafterfilter = fillSleepGaps(sleepListType);
            for (int i = 0; i < newDataafterfilter.size(); i++)
            {
                SleepAndExerciseInfo sleepInfo = new SleepAndExerciseInfo();
                sleepInfo.setStartTimeMillis(BleDataConverter.parseDateToMillis(((PedometerData) newDataafterfilter.get(i)).getDate()));
                // Records from this nonzero-status pass are labelled type 1.
                sleepInfo.setType(1);

                sleepInfo.setLevel(((PedometerData) newDataafterfilter.get(i)).getIntensityLevel());
                sleepInfo.setDeviceId(((PedometerData) newDataafterfilter.get(i)).getDeviceId());
                sleepInfo.setBattery(((PedometerData) newDataafterfilter.get(i)).getBattery());
                sleepInfo.setUserNo(((PedometerData) newDataafterfilter.get(i)).getUserNo());
                sleepInfo.setEndTimeMillis(sleepInfo.getStartTimeMillis() + 5 * 60 * 1000);

                values.add(sleepInfo);
            }
            return values;
        }
        else if (type == 1)
        {

            // 过滤出睡眠状态为0的
            List sleepListType = filterZeroSleepStatus(sortedList);
            // 过滤后为空则返回null
            if (sleepListType.size() == 0)
            {

                return null;
            }
            else
            {

                // Records with sleep status 0 map one to one, with no gap filling. In this method
                // only this branch copies examount onto the slice.
                for (int i = 0; i < sleepListType.size(); i++)
                {

                    SleepAndExerciseInfo sleepInfo = new SleepAndExerciseInfo();
                    sleepInfo.setStartTimeMillis(BleDataConverter.parseDateToMillis(((PedometerData) sleepListType.get(i)).getDate()));
                    sleepInfo.setType(0);
                    sleepInfo.setLevel(((PedometerData) sleepListType.get(i)).getIntensityLevel());
                    sleepInfo.setEndTimeMillis(sleepInfo.getStartTimeMillis() + 5 * 60 * 1000);
                    sleepInfo.setExamount(((PedometerData) sleepListType.get(i)).getExamount());
                    sleepInfo.setDeviceId(((PedometerData) sleepListType.get(i)).getDeviceId());
                    sleepInfo.setBattery(((PedometerData) sleepListType.get(i)).getBattery());
                    sleepInfo.setUserNo(((PedometerData) sleepListType.get(i)).getUserNo());
                    values.add(sleepInfo);

                }
                return values;
            }
        }
        else if (type == 2)
        {
            // sortedList is copied before the type 0 call because that call sorts, and so empties,
            // sortedList. The type 1 pass needs its own records.
            // 复制一份计步数据
            List sports = copyPedometerList(sortedList);

            // 取睡眠状态非0的集合
            values = convertToSleepInfos(sortedList, 0);
            // 取睡眠状态为0的集合
            List sleep = convertToSleepInfos(sports, 1);

            // 合并两个集合
            // Either pass gives null when no record has its kind of sleep status.
            for (int i = 0; values != null && i < values.size(); i++)
            {

                // Sleep slices go in first and exercise slices after. The sort then interleaves
                // them by start time, and on equal start times the one added first stays first.
                dataResult.add(values.get(i));
            }
            for (int i = 0; sleep != null && i < sleep.size(); i++)
            {

                dataResult.add(sleep.get(i));
            }
            // 排序
            dataResult = sortSleepInfoList(dataResult);

            return dataResult;
        }

        // A type other than 0, 1 or 2 returns this empty list, not null.
        return dataResult;
    }

    /**
     * copy数据，时间加5分钟
     * 
     * @param
     * @return
     */
    public static PedometerData copyPedometerData(PedometerData value)
    {
        // Copies the counters, ids and battery onto a new record; the intensity level is not set
        // on the copy.
        PedometerData parms = new PedometerData();
        parms.setBattery(value.getBattery());
        parms.setCalories(value.getCalories());
        parms.setDeviceId(value.getDeviceId());
        parms.setExamount(value.getExamount());
        parms.setDistance(value.getDistance());
        parms.setExerciseTime(value.getExerciseTime());
        parms.setRunSteps(value.getRunSteps());
        parms.setWalkSteps(value.getWalkSteps());
        parms.setUserNo(value.getUserNo());
        // Every copy gets sleep status 2, whatever the source had. Its time moves five minutes on,
        // so 23:04:59 becomes 23:09:59 and the copy stays on a five-minute mark.
        parms.setSleepStatus(2);
        parms.setDate(addFiveMinutes(value.getDate()));
        parms.setDistance(value.getDistance());
        return parms;
    }

    /**
     * 构建 SleepInfoDetail
     * 
     * @param data 给的数据是需要带时间的，可以根据时间将数据分开，得到总的睡眠时间，深睡时间，可以将醒-睡-醒过程中的醒也存储进去
     * @return
     */

    public static SleepInfoDetail buildSleepInfoDetail(List data)
    {

        // Needs at least one slice, sorted by start time; an empty list throws at data.get(0). The
        // minus five minutes used below turn an end time into a start time only when slices are
        // five minutes long, as the converters build them.
        SleepInfoDetail detail = new SleepInfoDetail();
        Date start = new Date(((SleepAndExerciseInfo) data.get(0)).getStartTimeMillis());

        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(start);
        detail.getStartSleepTime().add(date);
        int timeWakeUp = 0;
        for (int i = 1; i < data.size(); i++)
        {
            long temp = ((SleepAndExerciseInfo) data.get(i - 1)).getEndTimeMillis();
            long temp1 = ((SleepAndExerciseInfo) data.get(i)).getStartTimeMillis();
            // Two neighbouring slices are continuous when the earlier one's end equals the later
            // one's start. Any other difference, even a negative one from overlapping slices,
            // counts as a break between sleep periods.
            if ((temp1 - temp == 0))
            {

            }
            else
            {

                // A break just before the final slice is skipped. It adds no wake-up and no new
                // start, so the period before it runs on to the closing wake-up below.
                if (i != data.size() - 1)
                {
                    timeWakeUp = timeWakeUp + 1;

                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(temp1));

                    detail.getStartSleepTime().add(date);
                    // The recorded wake-up is the previous slice's end minus five minutes, which
                    // is that slice's start. With slices starting at 01:00, 01:05, 02:00 and
                    // 02:05, the break at 02:00 adds start 02:00 and wake-up 01:05.
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(temp - 5 * 60 * 1000));
                    detail.getWakeUpTime().add(date);
                }
            }
        }

        // The last slice's start closes the final period, so the wake-up list holds one more entry
        // than the number of breaks counted.
        Date end = new Date(((SleepAndExerciseInfo) data.get(data.size() - 1)).getEndTimeMillis() - 5 * 60 * 1000);
        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(end);

        detail.getWakeUpTime().add(date);

        // 苏醒次数
        detail.setTimeWakeUp(timeWakeUp);
        int timeSomnolence = 0;
        int timeDeepSleep = 0;
        for (Object item : data)
        {
            SleepAndExerciseInfo value = (SleepAndExerciseInfo) item;

            // Each slice counts five minutes. Levels 0 to 2 count as deep sleep and 3 to 5 as
            // light sleep; any other level counts as neither.
            if (value.getLevel() == 0 || value.getLevel() == 1 || value.getLevel() == 2)
            {
                timeDeepSleep++;
            }
            if (value.getLevel() == 3 || value.getLevel() == 4 || value.getLevel() == 5)
            {
                timeSomnolence++;
            }
        }
        // 深睡时长
        detail.setDeepSleep(timeDeepSleep * 5);
        // 浅眠时长
        detail.setSomnolence(timeSomnolence * 5);
        // Replaces the break count set above with the size of the wake-up list, which is one
        // higher: one counted break gives 2.
        detail.setTimeWakeUp(detail.getWakeUpTime().size());
        int num = 0;
        for (Object item : data)
        {
            SleepAndExerciseInfo sleepInfo = (SleepAndExerciseInfo) item;

            num = num + sleepInfo.getLevel();
        }
        // Integer division truncates the mean level: levels 1, 2 and 2 sum to 5 and give 1.
        num = num / data.size();
        detail.setAvgLevel(num);

        return detail;
    }

    /**
     * 将收到的体重字节数组进行拼装成WeightData
     * 
     * @param data  body data
     * @param bysArrays
     * @return
     */
    public static WeightData fillWeightData(WeightData data, byte[] bysArrays)
    {
        // Fills the body-composition fields of an existing WeightData in place and returns the
        // same object. A null data returns null before any byte is read.
        WeightData returnData = data;
        if (returnData == null)
        {
            return null;
        }
        byte Flags = bysArrays[0];
        byte[] bys = new byte[4];
        bys[0] = bysArrays[1];
        bys[1] = bysArrays[2];
        bys[2] = bysArrays[3];
        bys[3] = bysArrays[4];
        // Optional fields follow from index 5 in flag-bit order, and each one moves i on by its
        // size. Flags 0x05 put the user number at 5 and the fat ratio at 6–7. A flag whose bytes
        // are missing throws ArrayIndexOutOfBoundsException.
        int i = 5;
        // 存在User No.
        if (((byte) (Flags & 0x01)) == 0x01)
        {

            byte userid = bysArrays[i++];
            returnData.setUserNo(BleDataConverter.unsignedByteToShort(userid));
        }
        // 存在基础代谢Basal Metabolism
        if (((byte) (Flags & 0x02)) == 0x02)
        {
            byte[] Basal = new byte[2];
            Basal[0] = bysArrays[i++];
            Basal[1] = bysArrays[i++];
            returnData.setBasalMetabolism(BleDataConverter.bytesToSfloat(Basal));
        }
        // 存在脂肪率
        if (((byte) (Flags & 0x04)) == 0x04)
        {
            byte[] fat = new byte[2];
            fat[0] = bysArrays[i++];
            fat[1] = bysArrays[i++];
            returnData.setBodyFatRatio(BleDataConverter.bytesToSfloat(fat));
        }
        // 存在体水分率
        if (((byte) (Flags & 0x08)) == 0x08)
        {
            byte[] bodyWaterRatio = new byte[2];
            bodyWaterRatio[0] = bysArrays[i++];
            bodyWaterRatio[1] = bysArrays[i++];
            returnData.setBodyWaterRatio(BleDataConverter.bytesToSfloat(bodyWaterRatio));
        }
        // 存在内脏脂肪水平
        if (((byte) (Flags & 0x10)) == 0x10)
        {
            byte[] visceralFatLevel = new byte[2];
            visceralFatLevel[0] = bysArrays[i++];
            visceralFatLevel[1] = bysArrays[i++];
            returnData.setVisceralFatLevel(BleDataConverter.bytesToSfloat(visceralFatLevel));
        }
        // 存在肌肉率
        if (((byte) (Flags & 0x20)) == 0x20)
        {
            byte muscleMassRatio[] = new byte[2];
            muscleMassRatio[0] = bysArrays[i++];
            muscleMassRatio[1] = bysArrays[i++];
            returnData.setMuscleMassRatio(BleDataConverter.bytesToSfloat(muscleMassRatio));
        }
        // 存在骨密度
        if (((byte) (Flags & 0x40)) == 0x40)
        {
            byte boneDensity[] = new byte[2];
            boneDensity[0] = bysArrays[i++];
            boneDensity[1] = bysArrays[i++];
            returnData.setBoneDensity(BleDataConverter.bytesToSfloat(boneDensity));
        }
        // 存在电池
        if (((byte) ((Flags & 0x80) >>> 7)) == 0x01)
        {
            byte battery = bysArrays[i++];
            // The battery byte is stored as read, signed.
            returnData.setBattery(battery);
        }
        return returnData;
    }

    /**
     * 将收到的体重字节数组进行拼装成WeightData
     * 
     * @param bysArrays
     * @return
     */
    public static WeightData parseWeightData(byte[] bysArrays)
    {
        // Flags sit at index 0. A weight is always present at 1–4 in the mantissa-plus-exponent
        // form that bytesToFloat reads, and optional fields follow.
        WeightData returnData = new WeightData();
        byte Flags = bysArrays[0];
        // 根据Flags的值来判断哪些位是有数据的
        byte[] bys = new byte[4];
        bys[0] = bysArrays[1];
        bys[1] = bysArrays[2];
        bys[2] = bysArrays[3];
        bys[3] = bysArrays[4];

        // 存在体重值，必需字段
        returnData.setWeight(BleDataConverter.bytesToFloat(bys));
        // Optional fields start at 5 in bit order: time 4 bytes, impedance 4, second impedance 4,
        // user 1, status 1. Flags 0x0A put the first impedance at 5–8 and the user number at 9.
        int i = 5;
        // 存在测量UTC时间
        if (((byte) (Flags & 0x01)) == 0x01)
        {
            bys[0] = bysArrays[i++];
            bys[1] = bysArrays[i++];
            bys[2] = bysArrays[i++];
            bys[3] = bysArrays[i++];
            // The four raw time bytes are saved into UTCbytes before bys is reused for the later
            // fields.
            returnData.UTCbytes[0] = bys[0];
            returnData.UTCbytes[1] = bys[1];
            returnData.UTCbytes[2] = bys[2];
            returnData.UTCbytes[3] = bys[3];
            returnData.setDate(BleDataConverter.bytesToDateString(bys));

        }
        // 存在电阻抗
        if (((byte) (Flags & 0x02)) == 0x02)
        {
            bys[0] = bysArrays[i++];
            bys[1] = bysArrays[i++];
            bys[2] = bysArrays[i++];
            bys[3] = bysArrays[i++];
            returnData.setResistance_1(BleDataConverter.bytesToFloat(bys));
        }
        // 存在第二个电阻抗
        if (((byte) (Flags & 0x04)) == 0x04)
        {
            bys[0] = bysArrays[i++];
            bys[1] = bysArrays[i++];
            bys[2] = bysArrays[i++];
            bys[3] = bysArrays[i++];
            returnData.setResistance_2(BleDataConverter.bytesToFloat(bys));
        }
        // 存在User No.
        if (((byte) (Flags & 0x08)) == 0x08)
        {
            byte userid = bysArrays[i++];
            // The user number is passed as the signed byte, so a value above 127 reads negative:
            // 200 arrives as -56.
            returnData.setUserNo(userid);
        }
        // 存在体重状态
        if (((byte) (Flags & 0x10)) == 0x10)
        {
            byte weightStatus = bysArrays[i++];
            // Bit 0 of the status byte gives the weight status, 0 or 1.
            switch (weightStatus & 0x01)
            {
            case 0x00:
                returnData.setWeightStatus(0);
                break;
            case 0x01:
                returnData.setWeightStatus(1);
                break;
            }
            // Bits 1–3 give the impedance status. Only 0 to 5 are mapped, so 6 or 7 leave the
            // field as it was.
            switch ((weightStatus & 0x0e) >>> 1)
            {
            case 0x00:
                returnData.setImpedanceStatus(0);
                break;
            case 0x01:
                returnData.setImpedanceStatus(1);
                break;
            case 0x02:
                returnData.setImpedanceStatus(2);

                break;
            case 0x03:
                returnData.setImpedanceStatus(3);
                break;
            case 0x04:
                returnData.setImpedanceStatus(4);
                break;
            case 0x05:
                returnData.setImpedanceStatus(5);
                break;

            }
            // When bit 4 is set, hasAppendMeasurement becomes true and flag is set to 1. When it
            // is clear, hasAppendMeasurement becomes false and flag is left alone.
            switch ((weightStatus & 0x10) >>> 4)
            {
            case 0x00:
                returnData.hasAppendMeasurement = false;
                break;
            case 0x01:
                returnData.hasAppendMeasurement = true;
                returnData.setFlag(1);
                break;
            }
        }

        return returnData;
    }

    /*
     * 判断两条计步数据是否在1h之内
     */
    public static boolean isWithinOneHour(PedometerData value1, PedometerData value2)
    {

        // A null on either side counts as not within the hour.
        if (value1 == null || value2 == null)
        {
            return false;
        }
        else
        {

            // Both times are cut down to the start of their local clock hour. Two different hour
            // starts are normally a whole hour or more apart, so the 60-minute test in effect asks
            // for the same clock hour: 15:02 and 15:59 match, 15:59 and 16:00 do not.
            long hour1 = getHourStartMillis(value1);
            long hour2 = getHourStartMillis(value2);
            long value = 0;
            if (hour2 > hour1)
                value = hour2 - hour1;
            if (hour2 < hour1)
                value = hour1 - hour2;
            if (hour2 == hour1)
            {
                return true;
            }
            else
            {
                if (value < 60 * 60 * 1000) // 1h之内
                {
                    return true;
                }
                else
                {
                    return false;
                }

            }

        }
    }

    /**
     * 获取当前时间，该方法从2010年1月1日至今的时间戳
     * 
     * @return
     */
    public static byte[] getTimeBytesSince2010()
    {
        // ca is set to midnight on the first day of the base year in the default zone, and is only
        // used to read its DST_OFFSET.
        Calendar ca = Calendar.getInstance();
        ca.setTimeZone(TimeZone.getDefault());
        ca.set(Calendar.YEAR, 2010);
        ca.set(Calendar.MONTH, 0);
        ca.set(Calendar.DATE, ca.getMinimum(Calendar.DATE));
        ca.set(Calendar.HOUR_OF_DAY, ca.getMinimum(Calendar.HOUR_OF_DAY));
        ca.set(Calendar.MINUTE, ca.getMinimum(Calendar.MINUTE));
        ca.set(Calendar.SECOND, ca.getMinimum(Calendar.SECOND));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date2 = null;
        try
        {
            // The base moment is parsed from a constant string in the default zone. A parse
            // failure would leave date2 null and fail at getTime.
            date2 = sdf.parse("2010-01-01 00:00:00");
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        long startMill = date2.getTime();
        // Takes the current time, subtracts the base and the DST offset at the base, divides by
        // 1000 to truncate to whole seconds, and packs the result into four little-endian bytes.
        // One day after the base with zero offset gives 86400, which is the bytes 0x80 0x51 0x01
        // 0x00.
        long currentTime = System.currentTimeMillis() - startMill - ca.get(Calendar.DST_OFFSET);

        return longToBytes(currentTime / 1000);
    }

    /**
     * 浮点型数转换为四个字节
     * 
     * @param data
     * @return
     */
    public static byte[] floatToBytes(float data)
    {
        // Writes the IEEE 754 bit pattern low byte first: 1.0f has bits 0x3F800000 and gives 0x00
        // 0x00 0x80 0x3F.
        int result = Float.floatToIntBits(data);
        byte[] returnBytes = new byte[4];
        returnBytes[0] = (byte) (result & 0x000000ff);
        returnBytes[1] = (byte) ((result & 0x0000ff00) >> 8);
        returnBytes[2] = (byte) ((result & 0x00ff0000) >> 16);
        returnBytes[3] = (byte) ((result & 0xff000000) >> 24);
        return returnBytes;
    }

    /**
     * 整数转换为2个字节值
     * 
     * @param data
     * @return
     */
    public static byte[] intToBytes(int data)
    {
        byte[] returnBytes = new byte[2];
        // Only the low 16 bits survive, low byte first: 0x1234 gives 0x34 0x12, and 70000
        // (0x11170) gives 0x70 0x11, losing the top bit. Each call also prints the binary form to
        // stdout.
        System.out.println("32位" + Integer.toBinaryString(data));

        returnBytes[0] = (byte) (data & 0x000000ff);
        returnBytes[1] = (byte) ((data & 0x0000ff00) >>> 8);
        return returnBytes;
    }

    /**
     * 长整形数据转换为四个字节
     * 
     * @param data
     * @return
     */
    public static byte[] longToBytes(long data)
    {
        byte[] returnBytes = new byte[4];
        data = 0xffffffff & data;

        // The byte casts keep bits 0–31 of data, low byte first, so anything above 32 bits is
        // dropped: 0x12345678 gives 0x78 0x56 0x34 0x12.
        returnBytes[0] = (byte) (data & 0x000000ff);
        returnBytes[1] = (byte) ((data & 0x0000ff00) >>> 8);
        returnBytes[2] = (byte) ((data & 0x00ff0000) >>> 16);
        returnBytes[3] = (byte) ((data & 0xff000000) >>> 24);
        return returnBytes;
    }

    /**
     * @param weight 体重
     * @param height 身高
     * @param fat    体脂
     * @param sex    性别
     * @return
     */
    public static double calcFatFreeMass(double weight, int height, double fat, int sex)
    {
        // Linear in fat, weight and height, with separate constants for sex 0 and sex 1. Any other
        // sex returns 0.
        if (sex == 0)
        {
            return -72.421 + 30.809 * fat + 1.795 * weight - 2.444 * height;
        }
        else if (sex == 1)
        {
            return -40.135 + 25.669 * fat + 6.067 * weight - 1.964 * height;
        }
        return 0;
    }

    /*
     * 获取计步数据所在小时开始的毫秒数值
     */
    public static long getHourStartMillis(PedometerData value1)
    {
        // 获取时间戳
        String string1 = value1.getDate();
        // Minutes, seconds and milliseconds are zeroed in the default zone, so 15:25:47 becomes
        // 15:00:00.000 of the same day.
        long time1 = parseDateToMillis(string1);
        // 获取毫秒数
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time1);
        c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
        return c.getTimeInMillis();

    }

    /*
     * 字符串转换为Date
     */
    public static Date parseDate(String string)
    {

        // Makes a new formatter on each call, lenient and in the default zone. On failure it
        // prints the stack, logs an error and returns null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try
        {
            Date date = dateFormat.parse(string);
            return date;
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            Log.e("数据转换工具", "字符串转日期错误");
            return null;
        }
    }

    /**
     * 将SleepAndExerciseInfo从时间小到时间大排序
     * 
     * @param
     * @return
     */
    public static List sortSleepInfoList(List list)
    {
        List results = new ArrayList<>();
        // Selection sort: each pass removes the earliest slice from list, so the input ends empty
        // and the work grows with the square of its size. Equal start times keep their input
        // order.
        while (list.size() > 0)
        {
            SleepAndExerciseInfo data = removeEarliestSleepInfo(list);
            results.add(data);

        }

        System.out.println("Run.sortSleepAndExerciseInfoList():" + results.size());
        return results;
    }

    /**
     * 根据计步类型返回相应的类型值
     * 
     * @param
     * @return
     */
    public static List getStepInfosByType(List list, int type)
    {
        // type 0 gives one StepInfo per clock hour, holding how much the readings grew in that
        // hour. Any other value gives one StepInfo per day, holding the day's last reading.
        if (type == 0)
        {
            return buildDifferentialStepInfoList(list);
        }
        else
        {

            return buildStepInfoList(list);
        }

    }

    /**
     * 将收到的血压字节数组进行拼装成BloodPressureData
     * 
     * @param bysArrays
     * @return
     */
    public static BloodPressureData parseBloodPressureData(byte[] bysArrays)
    {
        // Systolic, diastolic and mean arterial pressure are always present, at 1–2, 3–4 and 5–6,
        // as SFLOAT values. Optional fields start at 7.
        BloodPressureData returnData = new BloodPressureData();
        byte Flags = bysArrays[0];
        // 存在收缩压
        byte[] systolic = new byte[2];
        systolic[0] = bysArrays[1];
        systolic[1] = bysArrays[2];
        byte[] diastolic = new byte[2];
        diastolic[0] = bysArrays[3];
        diastolic[1] = bysArrays[4];
        byte[] meanArterialPressure = new byte[2];
        meanArterialPressure[0] = bysArrays[5];
        meanArterialPressure[1] = bysArrays[6];
        int i = 7;

        // The unit label is fixed to mmhg, whatever the flags hold.
        returnData.setDeviceSelectedUnit("mmhg");
        returnData.setSystolic(BleDataConverter.bytesToSfloat(systolic));
        returnData.setDiastolic(BleDataConverter.bytesToSfloat(diastolic));
        returnData.setMeanArterialPressure(BleDataConverter.bytesToSfloat(meanArterialPressure));
        // 存在时间戳
        if (((byte) (Flags & 0x02)) == 0x02)
        {
            // i is 7 here, so the four time bytes are 7–10 and i continues at 11, the same as
            // reading them one by one.
            byte[] utc = new byte[4];
            utc[0] = bysArrays[i];
            utc[1] = bysArrays[8];
            utc[2] = bysArrays[9];
            utc[3] = bysArrays[10];
            i = 11;
            returnData.setDate(BleDataConverter.bytesToDateString(utc));

        }
        // 存在心率
        if (((byte) (Flags & 0x04)) == 0x04)
        {
            // Flags 0x06 put the time at 7–10 and the pulse rate at 11–12. Without a time, the
            // pulse rate sits at 7–8.
            byte[] pluseRate = new byte[2];
            pluseRate[0] = bysArrays[i++];
            pluseRate[1] = bysArrays[i++];
            returnData.setPluseRate(BleDataConverter.bytesToSfloat(pluseRate));
        }
        // 存在User ID
        if (((byte) (Flags & 0x08)) == 0x08)
        {
            byte userid = bysArrays[i++];
            returnData.setUserNo(BleDataConverter.unsignedByteToShort(userid));
        }
        // 存在测量状态
        if (((byte) (Flags & 0x10)) == 0x10)
        {

            byte[] measurementStatus = new byte[2];
            measurementStatus[0] = bysArrays[i++];
            measurementStatus[1] = bysArrays[i++];
            // The two status bytes form a little-endian unsigned value, and its low six bits are
            // split below.
            int ms = BleDataConverter.bytesToUnsignedShort(measurementStatus);
            switch (ms & 0x0001)
            {
            case 0x00:
                returnData.bodyMovementDetection = 0;
                break;
            case 0x01:
                returnData.bodyMovementDetection = 1;
                break;
            }
            // Bit 0 body movement, bit 1 cuff fit, bit 2 irregular pulse, bits 3–4 pulse rate range
            // and bit 5 measurement position.
            switch ((ms & 0x0002) >>> 1)
            {
            case 0x00:
                returnData.cuffFitDetection = 0;
                break;
            case 0x01:
                returnData.cuffFitDetection = 1;
                break;
            }
            switch ((ms & 0x0004) >>> 2)
            {
            case 0x00:
                returnData.irregularPulseDetection = 0;
                break;
            case 0x01:
                returnData.irregularPulseDetection = 1;
                break;

            }
            // Bits 3–4 give a value from 0 to 3. Only 0, 1 and 2 are mapped, so 3 leaves
            // pulseRateRangeDetection unchanged.
            switch ((ms & 0x0018) >>> 3)
            {
            case 0x00:
                returnData.pulseRateRangeDetection = 0;
                break;
            case 0x01:
                returnData.pulseRateRangeDetection = 1;
                break;
            case 0x02:
                returnData.pulseRateRangeDetection = 2;
                break;
            }
            switch ((ms & 0x0020) >>> 5)
            {
            case 0x00:
                returnData.measurementPosition = 0;
                break;
            case 0x01:
                returnData.measurementPosition = 1;
                break;

            }

        }
        // 存在电池
        if (((byte) (Flags & 0x20)) == 0x20)
        {
            // The battery byte is stored as read, signed, and is the last field taken.
            returnData.setBattery(bysArrays[i++]);
        }

        return returnData;
    }

    /**
     * 将无符号byte2short
     * 
     * @param b
     * @return short s
     */
    public static short unsignedByteToShort(byte b)
    {
        // The cast sign-extends and the mask gives back the unsigned value: (byte) -56 becomes 200
        // and (byte) -1 becomes 255.
        return (short) (0xff & (short) b);
    }

    /*
     * 判断两条计步数据是否在一天之内
     */
    public static boolean isSameDay(PedometerData value1, PedometerData value2)
    {

        if (value1 == null || value2 == null)
        {

            return false;
        }
        else
        {

            // Days are compared by their local midnight. Distinct midnights are normally a full
            // day apart, so this in effect asks for the same calendar day: 00:01 and 23:59 of one
            // day match, while 23:59 and 00:01 of the next day do not.
            long day1 = getDayStartMillis(value1);
            long day2 = getDayStartMillis(value2);

            long value = 0;
            if (day2 > day1)
                value = day2 - day1;
            if (day2 < day1)
                value = day1 - day2;
            if (day2 == day1)
            {
                return true;
            }
            else
            {
                if (value < 24 * 60 * 60 * 1000) // 一天之内
                {
                    return true;
                }
                else
                {
                    return false;
                }

            }

        }
    }

    /**
     * 转化标准IEEE11073-32位系统浮点数
     * 
     * @param data
     * @return
     */
    public static byte[] encodeFloat32(float data)
    {
        byte[] returnBytes = new byte[4];
        // The mantissa is the float's decimal text with the point removed, and the exponent is
        // minus the number of digits after the point. 12.5f gives mantissa 125 and exponent -1,
        // and 3.0f gives 30 and -1.
        String dataStr = Float.toString(data);
        String digitString = dataStr.replace(".", "");
        // Float.toString switches to E notation at 10^7 and above and below 10^-3, as in 1.0E7.
        // The text then has no plain digits, and parseInt throws NumberFormatException.
        int digits = Integer.parseInt(digitString);
        int pointIndex = dataStr.indexOf(".");
        int length = dataStr.length();
        int lastIndex = length - 1;
        int exponent = lastIndex - pointIndex;
        exponent = -exponent;

        // The first two bytes are the low 16 bits of the mantissa, low byte first, and the third
        // byte comes from bits 16–23. For 125 the three bytes are 0x7D 0x00 0x00.
        returnBytes[0] = intToBytes(digits)[0];
        returnBytes[1] = intToBytes(digits)[1];
        // intToBytes keeps only two bytes, so the third comes from bits 16–23 here.
        returnBytes[2] = (byte) ((digits & 0x00ff0000) >>> 16);

        // The exponent is stored as a signed byte, -1 becoming 0xFF, so 12.5f encodes as 0x7D 0x00
        // 0x00 0xFF.
        returnBytes[3] = (byte) exponent;
        return returnBytes;
    }

    public static long getHourEndMillis(PedometerData value1)
    {
        String string1 = value1.getDate();
        long time1 = parseDateToMillis(string1);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time1);
        // getMaximum sets minute 59, second 59 and millisecond 999 in the default zone, so
        // 15:25:47 becomes 15:59:59.999.
        c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }

    /**
     * 将收到的计步字节数组进行拼装成PedometerData
     * 
     * @param bysArrays
     * @return
     */
    public static PedometerData parsePedometerData(byte[] bysArrays)
    {
        // Flags sit at index 0, followed by a three-byte little-endian step count at 1–3 that is
        // always present.
        PedometerData returnData = new PedometerData();
        byte Flags = bysArrays[0];
        // 根据Flags的值来判断哪些位是有数据的
        // 存在步数
        byte[] Pedometer = new byte[3];
        Pedometer[0] = bysArrays[1];
        Pedometer[1] = bysArrays[2];
        Pedometer[2] = bysArrays[3];
        // Bit 0 decides whether the count is stored as run steps (set) or walk steps (clear). The
        // other step field is not touched.
        switch ((byte) (Flags & 0x01))
        {
        case 0x00:
            returnData.setWalkSteps(BleDataConverter.bytes3ToInt(Pedometer));
            break;
        case 0x01:
            returnData.setRunSteps(BleDataConverter.bytes3ToInt(Pedometer));
            break;
        }
        // Optional fields follow from index 4 in bit order: time 4 bytes, examount 2 as SFLOAT,
        // calories 4 through bytesToFloat, exercise time 2, distance 2, then the packed status
        // byte. Flags 0x42 put the time at 4–7 and the status byte at 8.
        int i = 4;
        // 存在时间戳
        if (((byte) (Flags & 0x02)) == 0x02)
        {
            byte[] utc = new byte[4];
            utc[0] = bysArrays[i++];
            utc[1] = bysArrays[i++];
            utc[2] = bysArrays[i++];
            utc[3] = bysArrays[i++];
            returnData.setDate(BleDataConverter.bytesToDateString(utc));
        }
        // 存在摄入卡路里
        if (((byte) (Flags & 0x04)) == 0x04)
        {
            byte[] examount = new byte[2];
            examount[0] = bysArrays[i++];
            examount[1] = bysArrays[i++];
            returnData.setExamount(BleDataConverter.bytesToSfloat(examount));
        }
        // 存在燃烧卡路里
        if (((byte) (Flags & 0x08)) == 0x08)
        {
            byte[] calories = new byte[4];
            calories[0] = bysArrays[i++];
            calories[1] = bysArrays[i++];
            calories[2] = bysArrays[i++];
            calories[3] = bysArrays[i++];
            returnData.setCalories(BleDataConverter.bytesToFloat(calories));
        }
        // 存在运动时长
        if (((byte) (Flags & 0x10)) == 0x10)
        {
            byte[] exerciseTime = new byte[2];
            exerciseTime[0] = bysArrays[i++];
            exerciseTime[1] = bysArrays[i++];
            returnData.setExerciseTime(BleDataConverter.bytesToUnsignedShort(exerciseTime));
        }
        // 存在距离
        if (((byte) (Flags & 0x20)) == 0x20)
        {
            byte[] distance = new byte[2];
            distance[0] = bysArrays[i++];
            distance[1] = bysArrays[i++];
            returnData.setDistance((int) BleDataConverter.bytesToUnsignedShort(distance));
        }
        // 存在电池
        if (((byte) (Flags & 0x40)) == 0x40)
        {
            byte[] battery = new byte[1];
            // One byte packs three fields: bits 0–2 are battery, bits 3–4 sleep status and bits
            // 5–7 intensity. 0x6B gives battery 3, sleep status 1 and intensity 3. i is not
            // advanced because no field follows.
            battery[0] = bysArrays[i];
            returnData.setBattery(battery[0] & 0x07);
            returnData.setSleepStatus((battery[0] & 0x18) >>> 3);
            returnData.setIntensityLevel((battery[0] & 0xE0) >>> 5);
        }
        return returnData;
    }

    /**
     * 删除并返回数列中开始时间最早的睡眠运动数据
     * 
     * @param list
     */
    public static SleepAndExerciseInfo removeEarliestSleepInfo(List list)
    {
        // Scans from index 0 with a strict less-than, so among equal earliest starts the first one
        // wins, and that element is removed from list. An empty list throws
        // IndexOutOfBoundsException.
        SleepAndExerciseInfo data = (SleepAndExerciseInfo) list.get(0);
        int index = 0;
        for (int i = 0; i < list.size(); i++)
        {
            if (((SleepAndExerciseInfo) list.get(i)).getStartTimeMillis() < data.getStartTimeMillis())
            {
                data = (SleepAndExerciseInfo) list.get(i);
                index = i;
            }
        }
        list.remove(index);
        return data;
    }

    /**
     * 判断是否为5分钟时间间隔
     * 
     * @param sDate
     * @return
     */
    public static boolean isFiveMinuteBoundary(String sDate)
    {
        Date date = parseDate(sDate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // True only when the minute ends in 4 or 9 and the second is 59, both read in the default
        // zone: 23:04:59 and 23:49:59 pass, 23:05:00 and 23:04:58 do not.
        if (((c.get(Calendar.MINUTE)) % 10 == 4 || (c.get(Calendar.MINUTE)) % 10 == 9) && c.get(Calendar.SECOND) == 59)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 转换标准IEEE11073 16为系统浮点数
     * 
     * @param data
     * @return
     */
    public static byte[] encodeSfloat16(float data)
    {
        byte[] returnBytes = new byte[2];

        // Works from the decimal text, as encodeFloat32 does, so E-notation values throw the same
        // way. parseInt followed by toString drops leading zeros: 0.5f goes from 05 to 5.
        String dataStr = Float.toString(data);
        String digitString = dataStr.replace(".", "");
        String tmp = Integer.toString(Integer.parseInt(digitString));
        int count = 0;
        // Trailing zeros move from the mantissa into the exponent, keeping at least one digit:
        // 1500.0f gives 15000, which becomes 15 with count 3, while 0.0f stays 0.
        while (tmp.endsWith("0") && tmp.length() > 1)
        {
            tmp = tmp.substring(0, (tmp.length() - 1));
            count++;
        }
        int mantissa = Integer.parseInt(tmp);
        System.out.println("tmp=*" + mantissa);

        // The mantissa must fit a signed 12-bit field. If it does not, the method returns the two
        // bytes 0x01 0x00 at once.
        if (mantissa > 2047 || mantissa < -2048) // 尾数范围只能12bit以内
        {
            returnBytes[0] = (byte) 0x01;
            return returnBytes;
        }

        int pointIndex = dataStr.indexOf(".");
        int length = dataStr.length();
        int lastIndex = length - 1;

        int exponent = lastIndex - pointIndex;
        exponent = -exponent;
        // The exponent is minus the digits after the point plus the zeros stripped: 1500.0f has
        // one digit after the point, so -1 + 3 = 2, and 12.5f stays at -1.
        exponent = exponent + count;
        // The exponent must fit four signed bits, -8 to 7. If it does not, the same 0x01 0x00
        // result comes back.
        if (exponent > 7 || exponent < -8) // 指数范围4bit
        {
            returnBytes[0] = (byte) 0x01;
            return returnBytes;
        }
        // A negative exponent becomes its four-bit two's complement, 16 plus the exponent. Zero
        // and positive exponents have no case and keep their value.
        switch (exponent)
        {
        case 0:
            exponent = 0;
            break;
        case -1:
            exponent = 15; // 0xf -0x1
            break;
        case -2:
            exponent = 14; // 0xf-0x2
            break;
        case -3:
            exponent = 13; // 0xf-0x3
            break;
        case -4:
            exponent = 12; // 0xf-0x4
            break;
        case -5:
            exponent = 11; // 0xf-0x5
            break;
        case -6:
            exponent = 10; // 0xf-0x6
            System.out.println("highFourBit=" + Integer.toBinaryString(exponent));
            break;
        case -7:
            exponent = 9; // 0xf-0x7
            break;
        case -8:
            exponent = 8; // 0xf-0x8
            break;
        }
        int twelfthBit = 0; // 第12位
        // A negative mantissa becomes its 11-bit two's complement with bit 11 set as the sign,
        // because 0x7ff & ~(m − 1) is the low 11 bits of −m. −25 gives 0x7E7, which with bit 11
        // becomes 0xFE7.
        if (mantissa < 0)
        {// 如果小于0，取补码
            twelfthBit = 1;
            mantissa = -mantissa;
            mantissa = 0x7ff & (~(mantissa - 1));
        }
        // The exponent nibble goes in bits 12–15 above the mantissa, and the bytes come out low
        // first. 12.5f gives 125 + 0xF000 = 0xF07D, bytes 0x7D 0xF0. -2.5f gives 0xFFE7, bytes
        // 0xE7 0xFF.
        mantissa = mantissa + (exponent << 12) + (twelfthBit << 11);
        returnBytes = intToBytes(mantissa);
        return returnBytes;
    }

    public static long getDayStartMillis(PedometerData value1)
    {

        String string1 = value1.getDate();
        long time1 = parseDateToMillis(string1);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time1);
        // Moves to local midnight of the record's day in the default zone.
        c.set(Calendar.HOUR_OF_DAY, c.getMinimum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMinimum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMinimum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMinimum(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }

    /**
     * 时间加5分钟
     * 
     * @param sDate
     * @return
     */
    public static String addFiveMinutes(String sDate)
    {
        // Adds 300 000 ms and formats again, so the day can roll over: 23:57:59 becomes 00:02:59
        // on the next day. An input that does not parse throws NullPointerException at getTime.
        Date date = parseDate(sDate);
        long time = date.getTime();
        time = time + 5 * 60 * 1000;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s2 = format.format(new Date(time));
        return s2;
    }

    /**
     * 睡眠补0
     * 
     * @param list
     */

    public static List fillPedometerGaps(List list)
    {
        List newDataafterfilter = new ArrayList<>();
        // Walks neighbouring pairs of a time-sorted list and sets sleep status 0 on both records
        // of each pair. With two or more records every original gets status 0, while a single
        // record passes through unchanged.
        for (int i = 0; i < list.size() - 1; i++)
        {
            PedometerData temp1 = (PedometerData) list.get(i);
            temp1.setSleepStatus(0);
            System.out.println("Run.fillData()" + temp1.getDate());
            PedometerData temp2 = (PedometerData) list.get(i + 1);
            temp2.setSleepStatus(0);
            System.out.println("Run.fillData()" + temp2.getDate());

            long time1 = parseDateToMillis(temp1.getDate());
            long time2 = parseDateToMillis(temp2.getDate());
            // The number of whole five-minute steps between the two times, rounded down: 23:04:59
            // to 23:19:59 gives 3. A count of 0, from equal or close times, matches neither
            // branch, so the earlier record of such a pair is dropped.
            long value = (time2 - time1) / (1000 * 60) / 5;

            System.out.println("value:" + value);
            if (value == 1)
            {
                newDataafterfilter.add(temp1);
            }

            else if (value > 1)
            {
                // For a gap of n steps the earlier record is kept and n − 1 copies with status 2
                // follow at five-minute spacing. 23:04:59 and 23:19:59 add copies at 23:09:59 and
                // 23:14:59, and the next pair adds 23:19:59 itself.
                newDataafterfilter.add(temp1);
                PedometerData tempData = temp1;
                for (int j = 0; j < value - 1; j++)
                {
                    tempData = copyPedometerData(tempData);
                    if (!tempData.getDate().equals(temp2.getDate()))
                        newDataafterfilter.add(tempData);
                }
            }

        }
        // The last record is always appended. An empty list makes get(-1) throw
        // IndexOutOfBoundsException.
        newDataafterfilter.add((PedometerData) list.get(list.size() - 1));
        return newDataafterfilter;
    }

    /**
     * 将收到的厨房案称字节数组进行拼装成KitchenScaleData
     * 
     * @param bysArrays 收到的厨房案称字节数组
     * @return
     */
    public static KitchenScaleData parseKitchenScaleData(byte[] bysArrays)
    {
        KitchenScaleData returnData = new KitchenScaleData();
        byte bit5_0 = bysArrays[0];
        // The low two bits of byte 0 choose the unit, and with it the layout of the bytes that
        // follow.
        byte weightUnit = (byte) (bit5_0 & 0x03);
        switch (weightUnit)
        {
        case 0x00:
            returnData.setUnit("g");
            break;
        case 0x01:
            returnData.setUnit("LB OZ");
            break;
        case 0x02:
            returnData.setUnit("FL OZ");
            break;
        case 0x03:
            returnData.setUnit("ml");
            break;
        }
        // Grams and unit 1 read a weight at 1–2 and skip byte 3, so i moves to 4.
        int i = 1;
        // 单位为g或LB OZ时读取重量，之后跳过一个字节
        if (weightUnit == 0 || weightUnit == 1)
        {
            byte[] weightReading = new byte[2];
            weightReading[0] = bysArrays[1];
            weightReading[1] = bysArrays[2];
            returnData.setWeight(BleDataConverter.bytesToUnsignedShort(weightReading));
            i = 4;
        }

        // 单位为LB OZ或FL OZ时存在小单位重量
        if (weightUnit == 1 || weightUnit == 2)
        {
            // Units 1 and 2 read a one-byte section weight and then a two-byte weight. Unit 1
            // takes its section at 4 and a weight at 5–6, which replaces the one read at 1–2. Unit
            // 2 starts at 1: section at 1, weight at 2–3.
            byte sectionWeight = bysArrays[i++];
            returnData.setSectionWeight(sectionWeight);
            byte[] weightReading = new byte[2];
            weightReading[0] = bysArrays[i++];
            weightReading[1] = bysArrays[i++];
            returnData.setWeight(BleDataConverter.bytesToUnsignedShort(weightReading));
        }
        // 时间
        byte[] time = new byte[2];
        // Time as SFLOAT and then the battery, low three bits only, follow the weight fields.
        // Units 0 and 2 use 4–5 and 6, unit 1 uses 7–8 and 9, and unit 3, which reads no weight,
        // uses 1–2 and 3.
        time[0] = bysArrays[i++];
        time[1] = bysArrays[i++];
        returnData.setTime(BleDataConverter.bytesToSfloat(time));

        // 电池电量
        returnData.setBattery(7 & bysArrays[i++]);
        return returnData;
    }

    public static long getDayEndMillis(PedometerData value1)
    {

        // 获取时间戳
        String string1 = value1.getDate();
        long time1 = parseDateToMillis(string1);
        // 获取毫秒数
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time1);
        // Moves to 23:59:59.999 of the record's local day.
        c.set(Calendar.HOUR_OF_DAY, c.getMaximum(Calendar.HOUR_OF_DAY));
        c.set(Calendar.MINUTE, c.getMaximum(Calendar.MINUTE));
        c.set(Calendar.SECOND, c.getMaximum(Calendar.SECOND));
        c.set(Calendar.MILLISECOND, c.getMaximum(Calendar.MILLISECOND));
        return c.getTimeInMillis();
    }

    /**
     * Keeps at most the first 12 characters, and shorter strings come back unchanged.
     */
    public static String truncateTo12(String str)
    {
        // 截取前12位
        if (str.length() > 12)
        {
            str = str.substring(0, 12);
        }
        return str;
    }

    /* 将计步数据按时间戳从小到大进行排序 */
    public static List sortPedometerData(List list)
    {

        // Selection sort through removeEarliestPedometerData: the input list is emptied and a new
        // list in ascending time is returned, with equal times in input order. Every comparison
        // parses two date strings, so the cost grows with the square of the size.
        List valueArray = new ArrayList<>(list.size());
        while (list.size() > 0)
        {

            PedometerData data = removeEarliestPedometerData(list);
            valueArray.add(data);

        }
        return valueArray;
    }

    /**
     * 将收到的身高字节数组进行拼装成HeightData
     * 
     * @param bysArrays
     * @return
     */
    public static HeightData parseHeightData(byte[] bysArrays)
    {
        HeightData returnData = new HeightData();
        byte Flags = bysArrays[0];
        // 根据Flags的值来判断哪些位是有数据的
        switch ((byte) (Flags & 0x01))
        {
        case 0x00:
            returnData.setUnit("metre");
            break;
        case 0x01:
            returnData.setUnit("inch");
            break;
        }
        // Height is the four-byte value at 1–4, decoded by bytesToFloat. The unit label depends on
        // bit 0 alone.
        byte[] Height = new byte[4];
        Height[0] = bysArrays[1];
        Height[1] = bysArrays[2];
        Height[2] = bysArrays[3];
        Height[3] = bysArrays[4];
        returnData.setHeight(BleDataConverter.bytesToFloat(Height));

        int i = 5;
        // 存在时间戳
        if (((byte) (Flags & 0x02)) == 0x02)
        {
            // With i at 5 the time bytes are 5–8 and i jumps to 9, the same as reading them in
            // sequence. Flags 0x06 therefore put the user number at 9.
            byte[] utc = new byte[4];
            utc[0] = bysArrays[i];
            utc[1] = bysArrays[6];
            utc[2] = bysArrays[7];
            utc[3] = bysArrays[8];
            returnData.setDate(BleDataConverter.bytesToDateString(utc));
            i = 9;
        }
        // 存在用户id
        if (((byte) (Flags & 0x04)) == 0x04)
        {
            byte userid = bysArrays[i++];
            returnData.setUserNo(BleDataConverter.unsignedByteToShort(userid));
        }
        // 存在身高状态
        if (((byte) (Flags & 0x08)) == 0x08)
        {

            // Only status bytes 0 and 1 are mapped. Any other value leaves heightStatus unchanged,
            // but the byte is still taken.
            switch (bysArrays[i++])
            {
            case 0x00:
                returnData.heightStatus = 0;
                break;
            case 0x01:
                returnData.heightStatus = 1;
                break;
            }

        }

        // 存在电池
        if (((byte) (Flags & 0x10)) == 0x10)
        {
            // The battery is widened as unsigned, so 0xC8 reads as 200.
            byte battery = bysArrays[i++];
            returnData.setBattery(BleDataConverter.unsignedByteToShort(battery));
        }

        return returnData;
    }

    /**
     * 将12位十六进制字符串拆成前后两段，分别转为十进制并补齐8位后拼接
     * 
     * @param data
     * @return
     */
    public static String combineHexStrings(String data)
    {
        // Takes characters 0–5 and 6–11, so a string shorter than 12 throws
        // StringIndexOutOfBoundsException and characters after the twelfth are ignored.
        String s1 = data.substring(0, 6);
        String s2 = data.substring(6, 12);
        long l1 = hexStringToLong(s1);
        long l2 = hexStringToLong(s2);
        StringBuilder hexStringBuilder = new StringBuilder(Long.toString(l1));
        StringBuilder hexStringBuilderLow = new StringBuilder(Long.toString(l2));
        // Each half is left-padded with zeros to 8 decimal digits. Six hex digits reach at most
        // 16777215, which already has 8 digits, so count never goes negative. 00000A00000F gives
        // 0000001000000015.
        int count = 8 - hexStringBuilder.length();
        for (int j = 0; j < count; j++)
        {
            hexStringBuilder = hexStringBuilder.insert(0, "0");
        }
        count = 8 - hexStringBuilderLow.length();
        for (int j = 0; j < count; j++)
        {
            hexStringBuilderLow = hexStringBuilderLow.insert(0, "0");
        }
        hexStringBuilder.append(hexStringBuilderLow);
        return hexStringBuilder.toString();
    }

    /**
     * 将收到的血糖字节数组进行拼装成GlucoseData
     * 
     * @param bysArrays
     * @return
     */
    public static GlucoseData parseGlucoseData(byte[] bysArrays)
    {
        GlucoseData returnData = new GlucoseData();
        byte Flags = bysArrays[0];
        // The sequence number is the unsigned little-endian value at 1–2.
        byte[] sn = new byte[2];
        sn[0] = bysArrays[1];
        sn[1] = bysArrays[2];

        returnData.setSequenceNumber(BleDataConverter.bytesToUnsignedShort(sn));

        // Only three sequence values set a data type label; any other leaves the label as
        // constructed.
        if (returnData.getSequenceNumber() == 65)
        {
            returnData.setDataType("血糖");
        }
        if (returnData.getSequenceNumber() == 81)
        {
            returnData.setDataType("尿酸");
        }
        if (returnData.getSequenceNumber() == 97)
        {
            returnData.setDataType("总胆固醇");
        }

        // The base time always follows: year at 3–4 little-endian, then month, day, hours, minutes
        // and seconds as one unsigned byte each at 5–9, which leaves i at 10.
        byte[] year = new byte[2];
        year[0] = bysArrays[3];
        year[1] = bysArrays[4];

        returnData.baseTime.setYear(BleDataConverter.bytesToUnsignedShort(year));
        int i = 5;
        returnData.baseTime.setMonth(BleDataConverter.unsignedByteToShort(bysArrays[i++]));

        returnData.baseTime.setDay(BleDataConverter.unsignedByteToShort(bysArrays[i++]));

        returnData.baseTime.setHours(BleDataConverter.unsignedByteToShort(bysArrays[i++]));

        returnData.baseTime.setMinutes(BleDataConverter.unsignedByteToShort(bysArrays[i++]));

        returnData.baseTime.setSeconds(BleDataConverter.unsignedByteToShort(bysArrays[i++]));

        // 存在时间偏移
        if (((byte) (Flags & 0x01)) == 0x01)
        {
            // The time offset is read unsigned and then cast to short, so values above 32767 turn
            // negative: 0xFFFF becomes -1.
            byte[] timeOffset = new byte[2];
            timeOffset[0] = bysArrays[i++];
            timeOffset[1] = bysArrays[i++];
            returnData.setTimeOffset((short) BleDataConverter.bytesToUnsignedShort(timeOffset));
        }

        // 存在血糖浓度
        if (((byte) (Flags & 0x02)) == 0x02)
        {
            byte[] glucoseConcentration = new byte[2];
            glucoseConcentration[0] = bysArrays[i++];
            glucoseConcentration[1] = bysArrays[i++];
            returnData.setConcentration(BleDataConverter.bytesToSfloat(glucoseConcentration));
            byte[] typeAndSample = new byte[1];
            typeAndSample[0] = bysArrays[i++];
            // The concentration is followed by one byte: the low nibble is the sample type and the
            // high nibble the sample location. The raw nibble is stored even when no label
            // matches, as for 0 or values above 0x0a.
            byte type = (byte) (typeAndSample[0] & 0x0f);
            returnData.setTypeByte(type);
            switch (type)
            {
            case 0x0001:
                returnData.setType("Capillary Whole Blood");
                break;
            case 0x0002:
                returnData.setType("Capillary Plasma");
                break;
            case 0x0003:
                returnData.setType("Venous Whole blood");
                break;
            case 0x0004:
                returnData.setType("Venous Plasma");
                break;
            case 0x0005:
                returnData.setType("Arterial Whole blood");
                break;
            case 0x0006:
                returnData.setType("Arterial Plasma");
                break;
            case 0x0007:
                returnData.setType("Undetermined Whole blood");
                break;
            case 0x0008:
                returnData.setType("Undetermined Plasma");
                break;
            case 0x0009:
                returnData.setType("Interstitial Fluid");
                break;
            case 0x000a:
                returnData.setType("Control Solution");

                break;
            }
            // The mask to 0xf0 comes before the shift, so the result is 0 to 15 even when the
            // widened byte was negative.
            byte sampleLocation = (byte) ((typeAndSample[0] & 0xf0) >>> 4);
            returnData.setSampleLocationByte(sampleLocation);
            switch (sampleLocation)
            {
            case 0x0001:
                returnData.setSampleLocation("Finger");
                break;
            case 0x0002:
                returnData.setSampleLocation("Alternate Site Test");
                break;
            case 0x0003:
                returnData.setSampleLocation("Earlobe");
                break;
            case 0x0004:
                returnData.setSampleLocation("Control solution");
                break;
            case 0x0f:
                returnData.setSampleLocation("Sample Location value not available");
                break;
            }
        }

        // Bit 0x04 only chooses the unit label (set: mol/L, clear: kg/L); no bytes are read for it.
        if (((byte) (Flags & 0x04)) == 0x04)
        {
            returnData.setUnit("mol/L");
        }
        if (((byte) (Flags & 0x04)) == 0x00)
        {
            returnData.setUnit("kg/L");
        }
        // 是否存在：传感器状态注释
        if (((byte) (Flags & 0x08)) == 0x08)
        {
            // The sensor status is two bytes, little-endian, and twelve of its bits, 0x001 to
            // 0x800, each set one boolean. Higher bits are not read. Flags 0x0B put the time
            // offset at 10–11, the concentration at 12–13, the type byte at 14 and the sensor
            // status at 15–16.
            byte[] sensorStates = new byte[2];
            sensorStates[0] = bysArrays[i++];
            sensorStates[1] = bysArrays[i++];
            int sensorStatesValue = BleDataConverter.bytesToUnsignedShort(sensorStates);

            // 0x01：测量时电池电量低
            if ((sensorStatesValue & 0x01) == 0x01)
            {
                returnData.setDEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT(true);
            }
            else
            {
                returnData.setDEVICE_BATTERY_LOW_AT_TIME_OF_MEASUREMENT(false);
            }
            // 0x02：测量时传感器故障
            if ((sensorStatesValue & 0x02) == 0x02)
            {
                returnData.setSENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT(true);
            }
            else
            {
                returnData.setSENSOR_MALFUNCTION_OR_FAULTING_AT_TIME_OF_MEASUREMENT(false);
            }

            // 0x04：血液或控制液样本量不足
            if ((sensorStatesValue & 0x04) == 0x04)
            {
                returnData.setSAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT(true);
            }
            else
            {
                returnData.setSAMPLE_SIZE_FOR_BLOOD_OR_CONTROL_SOLUTION_INSUFFICIENT_AT_TIME_OF_MEASUREMENT(false);
            }

            // 0x08：试纸插入错误
            if ((sensorStatesValue & 0x08) == 0x08)
            {
                returnData.setSTRIP_INSERTION_ERROR(true);
            }
            else
            {
                returnData.setSTRIP_INSERTION_ERROR(false);
            }
            // 0x10：试纸类型不适用于设备
            if ((sensorStatesValue & 0x10) == 0x10)
            {
                returnData.setSTRIP_TYPE_INCORRECT_FOR_DEVICE(true);
            }
            else
            {
                returnData.setSTRIP_TYPE_INCORRECT_FOR_DEVICE(false);
            }
            // 0x20：结果高于设备可处理范围
            if ((sensorStatesValue & 0x20) == 0x20)
            {
                returnData.setSENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS(true);
            }
            else
            {
                returnData.setSENSOR_RESULT_HIGHER_THAN_THE_DEVICE_CAN_PROCESS(false);
            }
            // 0x40：结果低于设备可处理范围
            if ((sensorStatesValue & 0x40) == 0x40)
            {
                returnData.setSENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS(true);
            }
            else
            {
                returnData.setSENSOR_RESULT_LOWER_THAN_THE_DEVICE_CAN_PROCESS(false);
            }
            // 0x80：测量时温度过高
            if ((sensorStatesValue & 0x80) == 0x80)
            {
                returnData.setSENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT(true);
            }
            else
            {
                returnData.setSENSOR_TEMPERATURE_TOO_HIGH_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT(false);
            }
            // 0x100：测量时温度过低
            if ((sensorStatesValue & 0x100) == 0x100)
            {
                returnData.setSENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT(true);
            }
            else
            {
                returnData.setSENSOR_TEMPERATURE_TOO_LOW_FOR_VALID_TEST_OR_RESULT_AT_TIME_OF_MEASUREMENT(false);
            }
            // 0x200：试纸拔出过早导致读取中断
            if ((sensorStatesValue & 0x200) == 0x200)
            {
                returnData.setSENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT(true);
            }
            else
            {
                returnData.setSENSOR_READ_INTERRUPTED_BECAUSE_STRIP_WAS_PULLED_TOO_SOON_AT_TIME_OF_MEASUREMENT(false);
            }
            // 0x400：传感器发生一般设备故障
            if ((sensorStatesValue & 0x400) == 0x400)
            {
                returnData.setGENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR(true);
            }
            else
            {
                returnData.setGENERAL_DEVICE_FAULT_HAS_OCCURRED_IN_THE_SENSOR(false);
            }
            // 0x800：传感器发生时间故障，时间可能不准确
            if ((sensorStatesValue & 0x800) == 0x800)
            {
                returnData.setTIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE(true);
            }
            else
            {
                returnData.setTIME_FAULT_HAS_OCCURRED_IN_THE_SENSOR_AND_TIME_MAY_BE_INACCURATE(false);
            }

        }

        // Bit 4 only records that context information follows, and no bytes are read for it.
        if (((byte) (Flags & 0x10)) == 0x10)
        {
            returnData.setContextInformationFollows(true);
        }
        else
        {
            returnData.setContextInformationFollows(false);
        }

        return returnData;
    }

    /**
     * 删除数列中时间最早的计步值
     * 
     * @param list
     */
    public static PedometerData removeEarliestPedometerData(List list)
    {
        // Starts from element 0 and compares with a strict less-than, so the first of several
        // equal earliest times is taken. Both times are parsed again on every comparison, and a
        // date that does not parse throws NullPointerException.
        PedometerData data = (PedometerData) list.get(0);
        int index = 0;
        for (int i = 1; i < list.size(); i++)
        {
            if ((parseDateToMillis(((PedometerData) list.get(i)).getDate())) < (parseDateToMillis(data.getDate())))
            {
                data = (PedometerData) list.get(i);
                index = i;
            }
        }
        list.remove(index);

        return data;
    }

    /**
     * 十六进制字符串转长整形
     * 
     * @param hexString
     * @return
     */
    public static long hexStringToLong(String hexString)
    {
        hexString = hexString.toLowerCase();
        char[] hexCharArray = hexString.toCharArray();
        int bitPerByte = 4;
        // Builds the value in an int, four bits per character: 1a gives 26, ffffffff gives -1, and
        // more than eight characters lose the leading digits. A character outside 0–9 and a–f adds
        // 0 but still shifts.
        int result = 0;
        for (int i = 0; i < hexString.length(); i++)
        {
            result <<= bitPerByte;
            char hexChar = hexCharArray[i];
            int tempNumber = 0;
            if (hexChar >= '0' && hexChar <= '9')
            {
                tempNumber = hexChar - '0';
            }
            if (hexChar >= 'a' && hexChar <= 'f')
            {
                tempNumber = hexChar - 'a' + 10;
            }
            result |= tempNumber;
        }
        return result;
    }

    /**
     * 字节数组转换为日期字符串
     * 
     * @param b
     * @return
     */
    public static String bytesToDateString(byte[] b)
    {
        // Builds the base moment at local midnight in the default zone. MILLISECOND keeps the
        // current clock's value, and the seconds-only format then drops it.
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, 2010);
        ca.set(Calendar.MONTH, 0);
        ca.set(Calendar.DATE, 1);
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.SECOND, 0);

        // Adds the four little-endian bytes as seconds: 86400 gives midnight one day after the
        // base. A top byte of 0x80 or more is sign-extended by bytes4ToLong and gives a time
        // before the base.
        Date date = new Date(ca.getTimeInMillis() + bytes4ToLong(b) * 1000);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s2 = format.format(date);
        return s2;
    }

    /**
     * 取五分钟数据
     * 
     * @param list
     * @return
     */
    public static List filterByFiveMinuteBoundary(List list)
    {
        List newDataafterfilter = new ArrayList<>();
        // Keeps, in their input order, the records whose time passes isFiveMinuteBoundary. The
        // result is a new list and the input is not changed.
        for (int i = 0; i < list.size(); i++)
        {
            if (BleDataConverter.isFiveMinuteBoundary(((PedometerData) list.get(i)).getDate()))
            {
                newDataafterfilter.add((PedometerData) list.get(i));
            }
        }
        return newDataafterfilter;
    }

    /**
     * 两个字节数组转换为一个无符号短整形值 参数
     * 
     * @param b
     * @return
     */
    public static int bytesToUnsignedShort(byte[] b)
    {
        // Little-endian and unsigned, from 0 to 65535: 0x34 0x12 gives 4660 and 0xFF 0xFF gives
        // 65535. b must hold at least two bytes.
        return (0xff & b[0]) | ((0xff & b[1]) << 8);
    }

    /**
     * copy 一组计步数据
     * 
     * @param
     * @return
     */

    public static List copyPedometerList(List oldlist)
    {

        // Builds new PedometerData objects field by field, including sleep status and intensity
        // level. Sorting one list or changing a status in it therefore leaves the other list's
        // records as they were.
        List valueArray = new ArrayList<>();
        for (Iterator iterator = oldlist.iterator(); iterator.hasNext();)
        {
            PedometerData data = (PedometerData) iterator.next();
            PedometerData informationData = new PedometerData();
            informationData.setBattery(data.getBattery());
            informationData.setCalories(data.getCalories());
            // new String copies the text, and a null device id or date here throws
            // NullPointerException.
            informationData.setDeviceId(new String(data.getDeviceId()));
            informationData.setExamount(data.getExamount());
            informationData.setDistance(data.getDistance());
            informationData.setExerciseTime(data.getExerciseTime());
            informationData.setRunSteps(data.getRunSteps());
            informationData.setWalkSteps(data.getWalkSteps());
            informationData.setUserNo(data.getUserNo());
            informationData.setSleepStatus(data.getSleepStatus());
            informationData.setDate(new String(data.getDate()));
            informationData.setIntensityLevel(data.getIntensityLevel());
            valueArray.add(informationData);
        }

        byte xx[] = new byte[] { 0x42, 0x01, 0x10, 0x05, 0x01 };
        return valueArray;
    }

    /**
     * 三个字节数组转换为一个整形值
     * 
     * @param b
     * @return
     */
    public static int bytes3ToInt(byte[] b)
    {
        // Unsigned 24-bit little-endian: 0x10 0x27 0x00 gives 10000.
        return (0xff & b[0]) | ((0xff & b[1]) << 8) | ((0xff & b[2]) << 16);
    }

    /**
     * 按天汇总计步数据，每天取时间最晚的一条作为结果
     * 
     * @param list PedometerData对象集合
     * @return
     */
    public static List buildStepInfoList(List list)
    {
        // Gives one StepInfo per local day with the latest record's cumulative counts for that
        // day, starting at local midnight and ending at 23:59:59.999. The sort empties the input
        // list, and fewer than two records give an empty result.
        if (list == null)
        {
            return null;
        }
        List valueArray = BleDataConverter.sortPedometerData(list);
        List<StepInfo> resultArray = new ArrayList<>();
        List tempvalueArray = new ArrayList<>();
        // Each step compares record i − 1 with record i. Records from the same day collect in
        // tempvalueArray, and a change of day closes the earlier day. With 08:00 (1000 steps) and
        // 20:00 (5000) on one day and 09:00 (800) on the next, the first day reports 5000 and the
        // second 800.
        for (int i = 1; i < valueArray.size(); i++)
        {
            System.out.println("——>——>——>——>——>——>——>次数" + i);
            if (BleDataConverter.isSameDay(((PedometerData) valueArray.get(i - 1)), ((PedometerData) valueArray.get(i))))
            {
                tempvalueArray.add(((PedometerData) valueArray.get(i - 1))); // 将原始数据直接添加到数组中
                if (i == valueArray.size() - 1)
                {
                    tempvalueArray.add(((PedometerData) valueArray.get(i))); // 最后一条
                    // 添加一条
                    StepInfo info = new StepInfo();
                    info.setStartTime(getDayStartMillis(((PedometerData) valueArray.get(i))));
                    info.setEndTime(getDayEndMillis(((PedometerData) valueArray.get(i))));
                    // getLastPedometerData sorts tempvalueArray and so empties it. This happens
                    // only on the last pair, so the array is not needed again.
                    PedometerData data = getLastPedometerData(tempvalueArray);
                    int steps = data.getWalkSteps() + data.getRunSteps();
                    info.setCalories(data.getCalories());
                    info.setRunStep(data.getRunSteps());
                    info.setWalkStep(data.getWalkSteps());
                    info.setSteps(steps);
                    info.setDistance(data.getDistance());
                    info.setExerciseTime(data.getExerciseTime());
                    resultArray.add(info);
                }
            }
            else
            {
                // The record before the change of day is added before that day is closed, so it
                // counts toward its own day. tempvalueArray then starts afresh.
                tempvalueArray.add(((PedometerData) valueArray.get(i - 1)));// 防止最后一个值在中间没有添加
                StepInfo info = new StepInfo(); // 如果不是同一天的，添加
                // 获取时间戳
                info.setStartTime(getDayStartMillis(((PedometerData) valueArray.get(i - 1))));
                info.setEndTime(getDayEndMillis(((PedometerData) valueArray.get(i - 1))));
                PedometerData data = getLastPedometerData(tempvalueArray);
                info.setSteps(data.getWalkSteps() + data.getRunSteps());
                info.setWalkStep(data.getWalkSteps());
                info.setRunStep(data.getRunSteps());
                info.setCalories(data.getCalories());
                info.setDistance(data.getDistance());
                info.setExerciseTime(data.getExerciseTime());
                resultArray.add(info);
                tempvalueArray = new ArrayList<>();
                // When the change of day falls on the last pair, the final record forms a
                // one-record day here, since the loop ends before it could be paired.
                if (i == valueArray.size() - 1)
                {
                    tempvalueArray.add(((PedometerData) valueArray.get(i))); // 最后一条
                    // 添加一条
                    StepInfo info1 = new StepInfo();
                    info1.setStartTime(getDayStartMillis(((PedometerData) valueArray.get(i))));
                    info1.setEndTime(getDayEndMillis(((PedometerData) valueArray.get(i))));
                    PedometerData data1 = getLastPedometerData(tempvalueArray);
                    int steps = data1.getWalkSteps() + data1.getRunSteps();
                    info1.setCalories(data1.getCalories());
                    info1.setRunStep(data1.getRunSteps());
                    info1.setWalkStep(data1.getWalkSteps());
                    info1.setExerciseTime(data1.getExerciseTime());
                    info1.setSteps(steps);
                    info1.setDistance(data1.getDistance());
                    resultArray.add(info1);
                }
            }
        }
        return resultArray;
    }

    /**
     * 四个字节数组转换为长整形值（最高字节带符号扩展）
     * 
     * @param b
     * @return
     */
    public static long bytes4ToLong(byte[] b)
    {
        // Little-endian with the top byte sign-extended, so the result runs from -2^31 to 2^31 −
        // 1: 0x10 0x27 0x00 0x00 gives 10000 and 0x00 0x00 0x00 0x80 gives -2147483648.
        return (0xffL & (long) b[0]) | (0xff00L & ((long) b[1] << 8)) | (0xff0000L & ((long) b[2] << 16)) | (~0xffffffL & ((long) b[3] << 24));
    }

    /**
     * 将计步数据对应时间内的的步数及里程等值进行差值运算，得到实时的结果
     * 
     * @param list
     * @return
     */
    public static List buildDifferentialStepInfoList(List list)
    {
        if (list == null)
        {
            return null;
        }
        // The sort empties the caller's list, and fewer than two records give an empty result. The
        // readings are cumulative counters, and each clock hour's StepInfo reports how much they
        // grew during that hour.
        List valueArray = BleDataConverter.sortPedometerData(list);
        List<StepInfo> resultArray = new ArrayList<>();
        List tempvalueArray = new ArrayList<>();
        // 用来存储每次比较后大数值，用之后的小时内的数据与之前小时内的数据求差
        int oldTotoalSteps = 0;
        // These hold the maxima of the last closed hour and are read only when an hour has a
        // single reading. Steps are compared as walk plus run.
        int oldWalkSteps = 0;
        int oldRunSteps = 0;
        double oldCalories = 0;
        double oldDistance = 0;
        int oldExerciseTime = 0;
        /**
         * 一个小时内返回两条及以上数据时取最大值与最小值的差值。
         * 示例：在15:02:04，返回了步数为3000，在15:25:47，再次返回了步数3004，
         * 则这一小时内的运动步数为4，即3004-3000。
         * 当一小时内只有一条数据时，取该条数据与上一组数据中最大值（即oldXXXX）的差值。
         **/
        for (int i = 1; i < valueArray.size(); i++)
        {

            // Record i − 1 joins the current hour group. The group closes when record i falls in a
            // different clock hour.
            if (BleDataConverter.isWithinOneHour(((PedometerData) valueArray.get(i - 1)), ((PedometerData) valueArray.get(i))))
            {
                tempvalueArray.add(((PedometerData) valueArray.get(i - 1))); // 将原始数据直接添加到数组中
                if (i == valueArray.size() - 1)
                {
                    // On the last pair in the same hour both records are in the group, so it holds
                    // at least two readings.
                    tempvalueArray.add(((PedometerData) valueArray.get(i)));
                    StepInfo info = new StepInfo();
                    info.setStartTime(getHourStartMillis(((PedometerData) valueArray.get(i))));
                    info.setEndTime(getHourEndMillis(((PedometerData) valueArray.get(i))));
                    int steps = 0;
                    int walkSteps = 0;
                    int runSteps = 0;
                    double calories = 0;
                    double distance = 0;
                    int exerciseTime = 0;
                    // Each quantity is its own group maximum minus its own group minimum: readings
                    // of 4200 and 4260 steps give 60, whatever order they came in.
                    if (tempvalueArray.size() != 1)
                    {
                        int oldTotoalStepsTemp = maxTotalSteps(tempvalueArray);
                        int firstTotoalStepsTemp = minTotalSteps(tempvalueArray);
                        int oldWalkStepsTemp = maxWalkSteps(tempvalueArray);
                        int firstWalkStepsTemp = minWalkSteps(tempvalueArray);

                        int oldRunStepsTemp = maxRunSteps(tempvalueArray);
                        int firstRunStepsTemp = minRunSteps(tempvalueArray);
                        double oldCaloriesTemp = maxCalories(tempvalueArray);
                        double firstCaloriesTemp = minCalories(tempvalueArray);
                        double oldDistanceTemp = maxDistance(tempvalueArray);
                        double firstDistanceTemp = minDistance(tempvalueArray);
                        int oldExerciseTimeTemp = maxExerciseTime(tempvalueArray);
                        int firstExerciseTimeTemp = minExerciseTime(tempvalueArray);

                        steps = oldTotoalStepsTemp - firstTotoalStepsTemp;
                        walkSteps = oldWalkStepsTemp - firstWalkStepsTemp;
                        runSteps = oldRunStepsTemp - firstRunStepsTemp;
                        calories = oldCaloriesTemp - firstCaloriesTemp;
                        distance = oldDistanceTemp - firstDistanceTemp;
                        exerciseTime = oldExerciseTimeTemp - firstExerciseTimeTemp;
                    }
                    else if (tempvalueArray.size() == 1 && i != 1)
                    {// 只有一条数据时，与上一组的最大值求差
                        steps = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() + ((PedometerData) tempvalueArray.get(0)).getRunSteps() - oldTotoalSteps; // 解决存储的ArrayList只有一个值的问题
                        walkSteps = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() - oldWalkSteps;
                        runSteps = ((PedometerData) tempvalueArray.get(0)).getRunSteps() - oldRunSteps;
                        calories = ((PedometerData) tempvalueArray.get(0)).getCalories() - oldCalories;
                        distance = ((PedometerData) tempvalueArray.get(0)).getDistance() - oldDistance;
                        exerciseTime = ((PedometerData) tempvalueArray.get(0)).getExerciseTime() - oldExerciseTime;
                        // A negative step difference zeroes all six values, so a reading of 120
                        // after a previous maximum of 5000 gives 0, not -4880. Only the step total
                        // is checked.
                        if (steps < 0)
                        {
                            steps = 0;// 这个时间戳内的值减去最大值差为负 数，过滤
                            walkSteps = 0;
                            runSteps = 0;
                            calories = 0;
                            distance = 0;
                            exerciseTime = 0;
                        }

                    }
                    else if (tempvalueArray.size() == 1 && i == 1)
                    { // 第一条数据直接取原值
                        steps = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() + ((PedometerData) tempvalueArray.get(0)).getRunSteps();
                        walkSteps = ((PedometerData) tempvalueArray.get(0)).getWalkSteps();
                        runSteps = ((PedometerData) tempvalueArray.get(0)).getRunSteps();
                        calories = ((PedometerData) tempvalueArray.get(0)).getCalories();
                        distance = ((PedometerData) tempvalueArray.get(0)).getDistance();
                        exerciseTime = ((PedometerData) tempvalueArray.get(0)).getExerciseTime();
                    }

                    info.setSteps(steps);
                    info.setRunStep(runSteps);
                    info.setWalkStep(walkSteps);
                    info.setCalories(calories);
                    info.setDistance(distance);
                    info.setExerciseTime(exerciseTime);
                    // Device id, battery and user number come from the group's first element,
                    // which is its earliest reading.
                    info.setDeviceId(((PedometerData) tempvalueArray.get(0)).getDeviceId());
                    info.setBattery(((PedometerData) tempvalueArray.get(0)).getBattery());
                    info.setUserNo(((PedometerData) tempvalueArray.get(0)).getUserNo());
                    // 添加一条
                    resultArray.add(info);
                }
            }
            else
            { // 数据在不是一小时内
                // The record before the change of hour is added first, so it counts toward its own
                // hour.
                tempvalueArray.add(((PedometerData) valueArray.get(i - 1)));// 防止最后一个值在中间没有添加
                // The group maxima are taken here. They are saved into the old values only after
                // this hour is emitted, for use by a later one-reading hour.
                int totalSteps = maxTotalSteps(tempvalueArray);
                int walkSteps = maxWalkSteps(tempvalueArray);
                int runSteps = maxRunSteps(tempvalueArray);
                double calories = maxCalories(tempvalueArray);
                double distance = maxDistance(tempvalueArray);
                int exerciseTime = maxExerciseTime(tempvalueArray);

                StepInfo info = new StepInfo(); // 如果不是一小时内的，添加
                // 获取时间戳
                info.setStartTime(getHourStartMillis(((PedometerData) valueArray.get(i - 1))));
                info.setEndTime(getHourEndMillis(((PedometerData) valueArray.get(i - 1))));
                int steps = 0;
                int walkStepsT = 0;
                int runStepsT = 0;
                double caloriesT = 0;
                double distanceT = 0;
                int exerciseTimeT = 0;

                // 一小时内后几次大小值比较
                if (tempvalueArray.size() != 1)
                { // 需要比较num最小数
                    int oldTotoalStepsTemp = maxTotalSteps(tempvalueArray);
                    int firstTotoalStepsTemp = minTotalSteps(tempvalueArray);
                    int oldWalkStepsTemp = maxWalkSteps(tempvalueArray);
                    int firstWalkStepsTemp = minWalkSteps(tempvalueArray);
                    int oldRunStepsTemp = maxRunSteps(tempvalueArray);
                    int firstRunStepsTemp = minRunSteps(tempvalueArray);
                    double oldCaloriesTemp = maxCalories(tempvalueArray);
                    double firstCaloriesTemp = minCalories(tempvalueArray);
                    double oldDistanceTemp = maxDistance(tempvalueArray);
                    double firstDistanceTemp = minDistance(tempvalueArray);
                    int oldExerciseTimeTemp = maxExerciseTime(tempvalueArray);
                    int firstExerciseTimeTemp = minExerciseTime(tempvalueArray);
                    steps = oldTotoalStepsTemp - firstTotoalStepsTemp;
                    walkStepsT = oldWalkStepsTemp - firstWalkStepsTemp;
                    runStepsT = oldRunStepsTemp - firstRunStepsTemp;
                    caloriesT = oldCaloriesTemp - firstCaloriesTemp;
                    distanceT = oldDistanceTemp - firstDistanceTemp;
                    exerciseTimeT = oldExerciseTimeTemp - firstExerciseTimeTemp;
                }
                else if (tempvalueArray.size() == 1 && i != 1)
                {// 只有一条数据时，与上一组的最大值求差
                    // A single reading is measured against the previous hour's maxima: 3050 after
                    // a maximum of 2980 gives 70. When i is 1 there is no previous hour, and the
                    // raw reading is used instead.
                    steps = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() + ((PedometerData) tempvalueArray.get(0)).getRunSteps() - oldTotoalSteps; // 解决存储的ArrayList只有一个值的问题
                    walkStepsT = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() - oldWalkSteps;
                    runStepsT = ((PedometerData) tempvalueArray.get(0)).getRunSteps() - oldRunSteps;
                    caloriesT = ((PedometerData) tempvalueArray.get(0)).getCalories() - oldCalories;
                    distanceT = ((PedometerData) tempvalueArray.get(0)).getDistance() - oldDistance;
                    exerciseTimeT = ((PedometerData) tempvalueArray.get(0)).getExerciseTime() - oldExerciseTime;
                    if (steps < 0)
                    {
                        steps = 0;// 这个时间戳内的值减去最大值差为负数，过滤
                        walkStepsT = 0;
                        runStepsT = 0;
                        caloriesT = 0;
                        distanceT = 0;
                        exerciseTimeT = 0;
                    }

                }
                else if (tempvalueArray.size() == 1 && i == 1)
                { // 第一条数据直接取原值
                    steps = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() + ((PedometerData) tempvalueArray.get(0)).getRunSteps();
                    walkStepsT = ((PedometerData) tempvalueArray.get(0)).getWalkSteps();
                    runStepsT = ((PedometerData) tempvalueArray.get(0)).getRunSteps();
                    caloriesT = ((PedometerData) tempvalueArray.get(0)).getCalories();
                    distanceT = ((PedometerData) tempvalueArray.get(0)).getDistance();
                    exerciseTimeT = ((PedometerData) tempvalueArray.get(0)).getExerciseTime();
                }
                info.setSteps(steps);
                info.setRunStep(runStepsT);
                info.setWalkStep(walkStepsT);
                info.setCalories(caloriesT);
                info.setDistance(distanceT);
                info.setExerciseTime(exerciseTimeT);
                info.setDeviceId(((PedometerData) tempvalueArray.get(0)).getDeviceId());
                info.setBattery(((PedometerData) tempvalueArray.get(0)).getBattery());
                info.setUserNo(((PedometerData) tempvalueArray.get(0)).getUserNo());
                // 添加一条
                resultArray.add(info);

                oldTotoalSteps = totalSteps;
                oldWalkSteps = walkSteps;
                oldRunSteps = runSteps;
                oldCalories = calories;
                oldDistance = distance;
                oldExerciseTime = exerciseTime;
                tempvalueArray = new ArrayList<>();
                // If the change of hour came on the last pair, the final record becomes a
                // one-record hour of its own and is measured against the hour just closed.
                if (i == valueArray.size() - 1)
                {
                    tempvalueArray.add(((PedometerData) valueArray.get(i))); // 最后一条
                    // 添加一条
                    StepInfo info1 = new StepInfo();
                    info1.setStartTime(getHourStartMillis(((PedometerData) valueArray.get(i))));
                    info1.setEndTime(getHourEndMillis(((PedometerData) valueArray.get(i))));
                    int steps1 = 0;
                    int walkSteps1 = 0;
                    int runSteps1 = 0;
                    double calories1 = 0;
                    double distance1 = 0;
                    int exerciseTime1 = 0;
                    // 一小时内后几次大小值比较
                    if (tempvalueArray.size() != 1)
                    { // 需要比较num最小数
                        int oldTotoalStepsTemp = maxTotalSteps(tempvalueArray);
                        int firstTotoalStepsTemp = minTotalSteps(tempvalueArray);
                        int oldWalkStepsTemp = maxWalkSteps(tempvalueArray);
                        int firstWalkStepsTemp = minWalkSteps(tempvalueArray);
                        int oldRunStepsTemp = maxRunSteps(tempvalueArray);
                        int firstRunStepsTemp = minRunSteps(tempvalueArray);
                        double oldCaloriesTemp = maxCalories(tempvalueArray);
                        double firstCaloriesTemp = minCalories(tempvalueArray);
                        double oldDistanceTemp = maxDistance(tempvalueArray);
                        double firstDistanceTemp = minDistance(tempvalueArray);
                        int oldExerciseTimeTemp = maxExerciseTime(tempvalueArray);
                        int firstExerciseTimeTemp = minExerciseTime(tempvalueArray);

                        steps1 = oldTotoalStepsTemp - firstTotoalStepsTemp;
                        walkSteps1 = oldWalkStepsTemp - firstWalkStepsTemp;
                        runSteps1 = oldRunStepsTemp - firstRunStepsTemp;
                        calories1 = oldCaloriesTemp - firstCaloriesTemp;
                        distance1 = oldDistanceTemp - firstDistanceTemp;
                        exerciseTime1 = oldExerciseTimeTemp - firstExerciseTimeTemp;
                    }
                    else if (tempvalueArray.size() == 1 && i != 1)
                    {// 只有一条数据时，与上一组的最大值求差
                        // totalSteps and the other maxima belong to the hour just closed, the same
                        // values that were just copied into the old variables.
                        steps1 = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() + ((PedometerData) tempvalueArray.get(0)).getRunSteps() - totalSteps; // 解决存储的ArrayList只有一个值的问题
                        walkSteps1 = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() - walkSteps;
                        runSteps1 = ((PedometerData) tempvalueArray.get(0)).getRunSteps() - runSteps;
                        calories1 = ((PedometerData) tempvalueArray.get(0)).getCalories() - calories;
                        distance1 = ((PedometerData) tempvalueArray.get(0)).getDistance() - distance;
                        exerciseTime1 = ((PedometerData) tempvalueArray.get(0)).getExerciseTime() - exerciseTime;
                        if (steps1 < 0)
                        {
                            steps1 = 0;// 这个时间戳内的值减去最大值差为负数，过滤
                            walkSteps1 = 0;
                            runSteps1 = 0;
                            calories1 = 0;
                            distance1 = 0;
                            exerciseTime1 = 0;
                        }

                    }
                    else if (tempvalueArray.size() == 1 && i == 1)
                    { // 第一条数据直接取原值
                        steps1 = ((PedometerData) tempvalueArray.get(0)).getWalkSteps() + ((PedometerData) tempvalueArray.get(0)).getRunSteps();
                        walkSteps1 = ((PedometerData) tempvalueArray.get(0)).getWalkSteps();
                        runSteps1 = ((PedometerData) tempvalueArray.get(0)).getRunSteps();
                        calories1 = ((PedometerData) tempvalueArray.get(0)).getCalories();
                        distance1 = ((PedometerData) tempvalueArray.get(0)).getDistance();
                        exerciseTime1 = ((PedometerData) tempvalueArray.get(0)).getExerciseTime();
                    }
                    info1.setCalories(calories1);
                    info1.setRunStep(runSteps1);
                    info1.setWalkStep(walkSteps1);
                    info1.setSteps(steps1);
                    info1.setDistance(distance1);
                    info1.setExerciseTime(exerciseTime1);
                    info1.setDeviceId(((PedometerData) tempvalueArray.get(0)).getDeviceId());
                    info1.setBattery(((PedometerData) tempvalueArray.get(0)).getBattery());
                    info1.setUserNo(((PedometerData) tempvalueArray.get(0)).getUserNo());
                    resultArray.add(info1);
                }
            }
        }

        return resultArray;
    }

    /*
     * 取list最大总步数
     */
    public static int maxTotalSteps(List list)
    {
        // Steps are walk plus run. A null list returns 0, and an empty list throws
        // IndexOutOfBoundsException at get(0).
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getWalkSteps() + ((PedometerData) list.get(0)).getRunSteps();
            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getWalkSteps() + ((PedometerData) list.get(i)).getRunSteps();
                if (wolkStep > num)
                {
                    num = wolkStep;
                }
            }
            return num;

        }

    }

    /**
     * 字节数组转换为UTF8字符串
     * 
     * @param b
     * @return
     */
    public static String bytesToUtf8String(byte[] b)
    {
        String str = null;
        try
        {
            // Every Java platform must support UTF-8, so the catch, and the null return that would
            // follow it, do not occur in practice.
            str = new String(b, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 四个字节数组转换为浮点数（前三字节为数值，第四字节为10的指数）
     * 
     * @param b
     * @return
     */
    public static float bytesToFloat(byte[] b)
    {
        // The first three bytes form an unsigned 24-bit mantissa, because b1[3] is zeroed before
        // bytes4ToLong is called. b[3] is a signed power of ten.
        byte[] b1 = new byte[4];
        b1[0] = b[0];
        b1[1] = b[1];
        b1[2] = b[2];
        b1[3] = 0x0;
        // 0xD4 0x1B 0x00 0xFE gives 7124 × 10^-2 = 71.24. The float product reaches BigDecimal
        // with its binary value, which is slightly off 71.24.
        BigDecimal bigDecimal = new BigDecimal((float) ((float) (int) bytes4ToLong(b1) * Math.pow(10, b[3])));
        // Rounding half up to two decimals brings the value back to 71.24. An exponent below -2
        // loses digits, so 0x01 0x00 0x00 0xFD (0.001) becomes 0.0. Each call prints the result to
        // stdout.
        float f1 = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        System.out.println("f1:" + f1);
        return f1;
    }

    /*
     * 取list最小总步数
     */

    public static int minTotalSteps(List list)
    {
        // The same scan as maxTotalSteps, keeping the smaller total. An empty list throws at
        // get(0).
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getWalkSteps() + ((PedometerData) list.get(0)).getRunSteps();
            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getWalkSteps() + ((PedometerData) list.get(i)).getRunSteps();
                if (wolkStep < num)
                {
                    num = wolkStep;
                }
            }
            return num;

        }

    }

    /*
     * 取list最大卡路里
     */
    public static double maxCalories(List list)
    {
        // Returns the largest calories value. A null list gives 0 and an empty list throws.
        double num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getCalories();

            for (int i = 0; i < list.size(); i++)
            {
                double wolkStep = ((PedometerData) list.get(i)).getCalories();
                if (wolkStep > num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /**
     * 转换标准IEEE11073 16为系统浮点数
     * 
     * @param b
     * @return
     */
    public static float bytesToSfloat(byte[] b)
    {
        // 转二进制
        System.out.println("高8！" + byteToBinaryString(b[1]));
        System.out.println("低8！" + byteToBinaryString(b[0]));
        float returnFloat = 0;
        int sum = 0;
        // Joins the two bytes, little-endian, into an unsigned 16-bit value: 0x7D 0xF0 gives
        // 0xF07D.
        sum += (0xff00 & ((int) b[1] << 8)) | (0xff & (int) b[0]);
        System.out.println(Integer.toBinaryString(sum));
        // Bits 12–15 are the exponent nibble and bit 15 is its sign. Bit 11 is the sign of the
        // mantissa.
        int exponentSignBit = (sum & 0x8000) >>> 0xf;
        int highFourBit = (sum & 0xf000) >>> 0xc; // 取四位
        int lowFourBit = (sum & 0x7000) >>> 0xc; // 取三位
        int twelfthBit = (sum & 0x800) >>> 0xb; // 第12位

        System.out.println("twelfthBit:" + twelfthBit);
        long tmp = 0;
        int temp = 0;
        // tmp1 is the 12-bit mantissa field used for positive values, and lowElevenBits feeds the
        // negative case.
        int tmp1 = sum & 0xfff;
        int lowElevenBits = sum & 0x7ff;
        System.out.println("dishiyiwei:" + Integer.toBinaryString(lowElevenBits));

        if (exponentSignBit == 1)
        {
            // Bit 15 is the sign of the exponent nibble. The nibble is read as four-bit two's
            // complement: 0xF gives ~14 & 0xF = 1, negated to −1, and 0x8 gives −8.
            temp = -(0xf & (~(highFourBit - 0x1)));
            System.out.println("zhishu:" + temp);
        }
        else if (exponentSignBit == 0)
        {
            temp = highFourBit;
            System.out.println("zhishu:" + 0);
        }

        // A set bit 11 means a negative mantissa in 12-bit two's complement. 0xFFE7 has low eleven
        // bits 0x7E7; inverted and masked that is 0x018 = 24, plus 1 is 25, giving -25, and with
        // exponent -1 the result is -2.5.
        if (twelfthBit == 1)
        {// 如果为负数
            System.out.println("value:" + tmp);
            System.out.println("value$:" + lowElevenBits);
            tmp = (~lowElevenBits);
            System.out.println("value:" + tmp);
            tmp = 0x7ff & tmp;
            System.out.println("value:" + tmp);
            tmp = tmp + 1;

            tmp = -tmp;
        }
        else if (twelfthBit == 0)
        {
            // With bit 11 clear the mantissa is the 12-bit field itself: 0xF07D gives 125 with
            // exponent -1, so 12.5.
            tmp = tmp1;
        }

        // A clear bit 15 gives exponents 0 to 7, so 0x200F is 15 × 100 = 1500, matching what
        // encodeSfloat16 writes for 1500.0f. The cast to float keeps about seven significant
        // digits.
        returnFloat = (float) (tmp * Math.pow(10, temp));
        System.out.println(returnFloat);
        return returnFloat;
    }

    /*
     * 取list最小卡路里
     */

    public static double minCalories(List list)
    {

        // Returns the smallest calories value. A null list gives 0 and an empty list throws.
        double num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getCalories();

            for (int i = 0; i < list.size(); i++)
            {
                double wolkStep = ((PedometerData) list.get(i)).getCalories();
                if (wolkStep < num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /*
     * 取list最大步行步数
     */
    public static int maxWalkSteps(List list)
    {

        // Compares walk steps alone, ignoring run steps. A null list gives 0.
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getWalkSteps();
            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getWalkSteps();
                if (wolkStep > num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /*
     * 取list最小步行步数
     */

    public static int minWalkSteps(List list)
    {

        // Returns the smallest walk step count. A null list gives 0 and an empty list throws.
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getWalkSteps();

            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getWalkSteps();
                if (wolkStep < num)
                {
                    num = wolkStep;
                }
            }
            return num;

        }

    }

    /*
     * 取list最大跑步步数
     */
    public static int maxRunSteps(List list)
    {

        // Compares run steps alone, ignoring walk steps. A null list gives 0.
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getRunSteps();
            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getRunSteps();
                if (wolkStep > num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /*
     * 取list最小跑步步数
     */

    public static int minRunSteps(List list)
    {

        // Returns the smallest run step count. A null list gives 0 and an empty list throws.
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getRunSteps();

            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getRunSteps();
                if (wolkStep < num)
                {
                    num = wolkStep;
                }
            }
            return num;

        }

    }

    /*
     * 取list最大距离
     */
    public static double maxDistance(List list)
    {

        // Distances are read as int and returned as a double. A null list gives 0.
        double num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getDistance();
            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getDistance();
                if (wolkStep > num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /*
     * 取list最小距离
     */

    public static double minDistance(List list)
    {

        // Returns the smallest distance as a double. A null list gives 0 and an empty list throws.
        double num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getDistance();
            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getDistance();
                if (wolkStep < num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /*
     * 取list最大运动时长
     */
    public static int maxExerciseTime(List list)
    {

        // Returns the largest exercise time. A null list gives 0.
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getExerciseTime();
            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getExerciseTime();
                if (wolkStep > num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /*
     * 取list最小运动时长
     */

    public static int minExerciseTime(List list)
    {

        // Returns the smallest exercise time. A null list gives 0 and an empty list throws.
        int num = 0;
        if (list == null)
        {
            return 0;
        }
        else
        {
            num = ((PedometerData) list.get(0)).getExerciseTime();

            for (int i = 0; i < list.size(); i++)
            {
                int wolkStep = ((PedometerData) list.get(i)).getExerciseTime();
                if (wolkStep < num)
                {
                    num = wolkStep;
                }
            }
            return num;
        }

    }

    /*
     * 取List最后一个计步数据
     */
    public static PedometerData getLastPedometerData(List list)
    {
        // Sorting empties the list that was passed in, and the latest record is returned. An empty
        // list throws IndexOutOfBoundsException.
        List valueArray = sortPedometerData(list);
        return (PedometerData) valueArray.get(valueArray.size() - 1);
    }

    /**
     * 睡眠补0
     * 
     * @param list
     */
    private static List fillSleepGaps(List list)
    {
        // Fills gaps the way fillPedometerGaps does, but leaves the sleep status of the input
        // records unchanged. convertToSleepInfos calls it only after checking the size, so list
        // holds at least one record.
        List newDataafterfilter = new ArrayList<>();
        int count = list.size();
        for (int i = 0; i < count - 1; i++)
        {
            PedometerData temp1 = (PedometerData) list.get(i);
            PedometerData temp2 = (PedometerData) list.get(i + 1);

            long time1 = parseDateToMillis(temp1.getDate());
            long time2 = parseDateToMillis(temp2.getDate());
            long value = (time2 - time1) / (1000 * 60) / 5;

            System.out.println("value:" + value);
            // A status 3 record is kept as it is and is never followed by copies, even across a
            // long gap. A record with any other status and a step count of 0 is dropped.
            if (value == 1 || temp1.getSleepStatus() == 0x03)
            {
                newDataafterfilter.add(temp1);
            }

            else if (value > 1 && temp1.getSleepStatus() != 0x03)
            {
                newDataafterfilter.add(temp1);
                PedometerData tempData = temp1;
                for (int j = 0; j < value - 1; j++)
                {
                    tempData = copyPedometerData(tempData);
                    if (!tempData.getDate().equals(temp2.getDate()))
                        newDataafterfilter.add(tempData);
                }
            }

        }
        // The last record is appended unchanged.
        newDataafterfilter.add((PedometerData) list.get(list.size() - 1));
        return newDataafterfilter;
    }

    /**
     * 过滤非零睡眠状态
     * 
     * @param list
     * @return
     */
    private static List filterNonZeroSleepStatus(List list)
    {
        // Keeps records with any nonzero sleep status, in input order, in a new list.
        List arry = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
        {
            if (((PedometerData) list.get(i)).getSleepStatus() != 0)
            {
                arry.add(((PedometerData) list.get(i)));
            }

        }
        return arry;
    }

    /**
     * 过滤零睡眠状态
     * 
     * @param list
     * @return
     */
    private static List filterZeroSleepStatus(List list)
    {
        // Keeps records with sleep status 0, in input order. With filterNonZeroSleepStatus it
        // splits a list so that no record lands in both parts.
        List arry = new ArrayList<>();
        for (int i = 0; i < list.size(); i++)
        {
            if (((PedometerData) list.get(i)).getSleepStatus() == 0)
            {
                arry.add(((PedometerData) list.get(i)));
            }

        }
        return arry;
    }

}
