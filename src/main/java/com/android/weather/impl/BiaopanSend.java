/*
 * Sends dial data to the device through OnSendData.writeBPRXCharacteristic, one packet at a time
 * in stop-and-wait fashion. send() builds resource packets from ResItems and F1 layout packets
 * from LayoutItems, then startSending() runs sendLoop on a worker thread. sendLoop writes a packet
 * and waits on resAck or layoutAck. onDataReceived gets each reply, checks its packet number and
 * checksum, then signals the loop to advance or resend, or stops when the state is refused. Both
 * threads share the flags, current indexes and expected checksums, and progress is ackCount /
 * totalPackets.
 */
package com.android.weather.impl;

import android.text.TextUtils;

import com.android.weather.util.HexCodec;
import com.android.weather.bean.LayoutItem;
import com.android.weather.bean.ResItem;
import com.android.weather.bean.SendBiaoPanResItem;
import com.android.weather.bean.ZwItem;
import com.android.weather.ui.IBiaoPanResultCallBack;
import com.android.weather.ui.OnResultWeatherBeanListener;
import com.android.weather.ui.OnSendData;
import com.android.weather.ui.WeatherUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class BiaopanSend {
    /**
     * 待发送的表盘排包信息
     */
    private ArrayList<String> layoutPackets;
    /**
     * 表盘的图片资源的一些基本信息包
     */
    private ArrayList<SendBiaoPanResItem> resPackets;

    /**
     * 当前发送的资源包的校验值
     */
    private String expectedChecksum;
    /**
     * Counts the header and data packets of every resource plus one per layout packet; the FFFF
     * and F2 end packets are not counted. send() zeroes it before building.
     */
    private int totalPackets = 0;// 需要发送出去的包的总数
    /**
     * Raised on resource acks (end-packet replies included), on resource checksum mismatches and
     * on layout 01 acks.
     */
    private int ackCount = 0;// 已确认的包数
    private IBiaoPanResultCallBack resultCallback;// 发包进度、发送结果的回调句柄
    /**
     * 1-based number of the data packet just written; a resource reply is handled only if its
     * packet field equals this as 4 hex digits, or is FFFF.
     */
    private int currentPkgIndex = -1;// 当前资源内正在发送的分包序号
    OnSendData sender;
    /**
     * 1-based, and matched against the 2-digit index that follows F1 in layout replies.
     */
    private int currentLayoutIndex = -1;// 当前发送的排包序号
    private boolean layoutSending;// 是否正在发送表盘排包数据
    private boolean resSending;// 是否正在发送资源数据
    private String expectedLayoutChecksum;
    /**
     * Set by onDataReceived on a checksum mismatch; sendLoop then steps its index back one and
     * clears the flag, so the same packet goes out again.
     */
    private boolean layoutRetry;// 是否需要重发
    private boolean retry;// 资源包是否需要重发

    /**
     * sendLoop holds each lock for its whole phase, and await() releases it while waiting so that
     * onDataReceived can take it to call signal(), which needs the lock held.
     */
    ReentrantLock resLock = new ReentrantLock();// 资源锁
    ReentrantLock layoutLock = new ReentrantLock();// 排包锁
    private Condition resAck = resLock.newCondition();// 资源锁状态
    private Condition layoutAck = layoutLock.newCondition();// 排包锁状态

    /**
     * Set by the weather callback in send(). While it is false, resource replies are dropped and
     * the sender keeps waiting, but layout replies are still handled.
     */
    boolean weatherReady = true;
    int pending = 0;

    private Runnable sendRunnable = new Runnable() {

        @Override
        public void run() {
            sendLoop();
        }
    };
    private Thread sendThread;


    /**
     * 取逗号分隔的每一项中第3、4个字符拼接起来
     */
    private String stripPrefixes(String raw) {
        StringBuffer sb = new StringBuffer();
        // Each item needs at least 4 characters or substring throws; split drops trailing empty
        // items, so "0x1A,0x2B," gives "1A2B".
        String s[] = raw.split(",");
        for (int i = 0; i < s.length; i++) {
            sb.append(s[i].substring(2, 4));
        }
        return sb.toString();
    }

    /**
     * 所有表盘排包信息打包前的准备工作
     */
    private void buildLayoutPackets(List<LayoutItem> layoutItemList) {
        layoutPackets = new ArrayList<String>();
        String packet;
        LayoutItem item;
        for (int i = 0; i < layoutItemList.size(); i++) {
            item = layoutItemList.get(i);
            // The packet is F1, the layout count, the 1-based index, sysid, type and event, then
            // five words and four bytes. With 2-digit bytes and 4-digit words that comes to 40 hex
            // digits, the 20 bytes checksum() sums.
            packet = "F1" + HexCodec.toHexByte(layoutItemList.size())
                    + HexCodec.toHexByte(i + 1)
                    + HexCodec.toHexByte(item.get_2_sysid())
                    + HexCodec.toHexByte(item.get_1_type())
                    + HexCodec.toHexByte(item.get_3_event())
                    + HexCodec.toHexWord(item.get_4_x())
                    + HexCodec.toHexWord(item.get_5_y())
                    + HexCodec.toHexWord(item.get_6_width())
                    + HexCodec.toHexWord(item.get_7_height())
                    + HexCodec.toHexWord(item.get_8_page())
                    + HexCodec.toHexByte(item.get_9_dot_width())
                    + HexCodec.toHexByte(item.get_a_neg_width())
                    + HexCodec.toHexByte(item.get_b_code1())
                    + HexCodec.toHexByte(item.get_b_code2());
            totalPackets++;
            layoutPackets.add(packet);
        }
    }

    /**
     * 前20个字节逐字节相加作为校验值
     */
    private String checksum(String data) {
        // Input shorter than 40 hex digits makes substring throw. Example: bytes 01, 02 and then
        // eighteen 00 sum to 3, which is returned through toHexWord and compared with a reply's
        // checksum field.
        int checksum = 0;
        int currentLength = 0;
        int len = 20;
        String sub = null;
        while (currentLength < len) {
            sub = data.substring(currentLength * 2, (++currentLength) * 2);
            checksum += HexCodec.parseHex(sub);
        }
        return HexCodec.toHexWord(checksum);
    }

    /**
     * 在发送线程中依次发送资源包和排包，每发一包等待设备回包
     */

    final void sendLoop() {

        try {
            // 先发送资源，再发送排包
            resLock.lock();
            currentPkgIndex = -1;
            currentLayoutIndex = -1;
            expectedChecksum = "-1";
            expectedLayoutChecksum = "-1";
            retry = false;
            while (resSending) {
                for (int i = 0; i < resPackets.size(); i++) {
                    if (!resSending) {
                        throw new InterruptedException();
                    }
                    retry = false;
                    SendBiaoPanResItem resPacket = resPackets.get(i);
                    int maxNum = resPacket.getPkgNum();
                    String totalData = resPacket.getTotalData();//数据包，完全数据

                    int index = 1;
                    // index goes up right after each write, so a retry for packet k finds index at
                    // k+1 and steps back; "|| retry" lets the last packet be resent. Example with
                    // 3 packets: packet 1 is written and index becomes 2, then a mismatch comes;
                    // the next pass sets index to 1 and writes packet 1 again.
                    while (index <= resPacket.getPkgNum() || retry) {

                        if (!retry || index == 1) {
                        } else {
                            index--;
                            retry = false;
                        }

                        // Packet 1 is the header and packets 2 to pkgNum are data packets; the
                        // slicing relies on every packet being 40 hex digits.
                        String subPacket = totalData.substring((index - 1) * 40, index * 40);

                        currentPkgIndex = index;
                        expectedChecksum = checksum(subPacket);
                        sender.writeBPRXCharacteristic(HexCodec.hexToBytes(subPacket));
                        index++;
                        // 阻塞式发送；stop() 打断等待即结束发送
                        resAck.await();
                    }

                    // The end packet is the packet count word plus 18 FF bytes. onDataReceived
                    // accepts a reply numbered FFFF whatever currentPkgIndex is, and that is how
                    // this packet's reply can match.
                    String outString = HexCodec.toHexWord(maxNum);
                    outString += "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
                    //结束包
                    sender.writeBPRXCharacteristic(HexCodec.hexToBytes(outString));
                    expectedChecksum = checksum(outString);
                    // 阻塞式发送
                    resAck.await();

                }
                resSending = false;
            }
            resLock.unlock();

            // 发送资源结束

            // 发送排包开始
            layoutSending = true;
            String packet;
            layoutLock.lock();
            while (layoutSending) {
                expectedLayoutChecksum = null;
                // Same retry scheme as for resources, but 0-based. index++ runs after await, so
                // when layoutRetry is set the next pass steps back to the packet just sent.
                // currentLayoutIndex is index + 1 to match the 1-based replies.
                for (int index = 0; index < layoutPackets.size() || layoutRetry; index++) {
                    if (!layoutSending) {
                        throw new InterruptedException();
                    }
                    if (!layoutRetry || index == 0) {
                    } else {
                        index--;
                        layoutRetry = false;
                    }
                    packet = layoutPackets.get(index);
                    currentLayoutIndex = index + 1;
                    expectedLayoutChecksum = checksum(packet);
                    // 发送数据包
                    sender.writeBPRXCharacteristic(HexCodec.hexToBytes(packet));
                    // 阻塞式发送
                    layoutAck.await();
                }

                // The F2 end packet is written without waiting for a reply, and clearing
                // layoutSending ends the phase.
                packet = "F2" + HexCodec.toHexByte(layoutPackets.size()) + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
                sender.writeBPRXCharacteristic(HexCodec.hexToBytes(packet));
                layoutSending = false;

            }
            layoutLock.unlock();
            // 发送排包结束
            if (resultCallback != null) {
                resultCallback.onResult(1000);
            }
            running = false;
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            running = false;
            // An await interrupted by stop() returns holding its lock; free it for the next send.
            if (resLock.isHeldByCurrentThread()) {
                resLock.unlock();
            }
            if (layoutLock.isHeldByCurrentThread()) {
                layoutLock.unlock();
            }
        }
    }

    /**
     * Overwrites each item's data in place with the stripped, zero-padded string. A resource takes
     * ceil(len / 16) + 1 packets: one header plus 16-byte data packets. Example: len 50 gives 4
     * data packets, 5 in all, reading 128 hex digits, so the padded data must be at least that
     * long or substring throws.
     */
    private void buildResPackets(List<ResItem> resItemList) {
        resPackets = new ArrayList<SendBiaoPanResItem>();
        ResItem resItem;
        SendBiaoPanResItem resPacket;
        int page;
        int len;
        int check;
        String packet;
        StringBuffer subPkg;
        String subPacket;

        for (int i = 0; i < resItemList.size(); i++) {
            resItem = resItemList.get(i);
            resPacket = new SendBiaoPanResItem();
            //没有资源要发
            resItem.set_4_data(stripPrefixes(resItem.get_4_data()));
            // Returns from the whole method, leaving resPackets with only the resources before
            // this one.
            if (TextUtils.isEmpty(resItem.get_4_data())) {
                return;
            }
            page = resItem.get_2_page();
            len = resItem.get_3_len();
            check = resItem.get_5_check();
            // 补全为32的整数倍
            if (!(resItem.get_4_data().length() % 32 == 0)) {

                String getdata = resItem.get_4_data();
                int leng = 32 - resItem.get_4_data().length() % 32;
                for (int j = 0; j < leng; j++) {
                    getdata += "0";
                }
                resItem.set_4_data(getdata);

            }
            int subDataSize = 16;
            int fristPkgNum = (int) (Math.ceil(len / (double) subDataSize) + 1);
            // Header, packet 1: the count, its own number 0001, page, len, resource count, 1-based
            // resource index, check and 8 zero bytes.
            packet = HexCodec.toHexWord(fristPkgNum);
            packet += "0001";
            packet += HexCodec.toHexWord(page);
            packet += HexCodec.toHexWord(len);
            packet += HexCodec.toHexByte(resItemList.size());
            packet += HexCodec.toHexByte(i + 1);
            packet += HexCodec.toHexWord(check);
            packet += "0000000000000000";

            subPkg = new StringBuffer();
            for (int j = 2; j <= fristPkgNum; j++) {
                subPacket = resItem.get_4_data().substring((j - 2) * subDataSize * 2, (j - 1) * subDataSize * 2);
                // Data packet j is the count word, j as 4 hex digits, then 16 data bytes.
                subPkg.append(HexCodec.toHexWord(fristPkgNum) + HexCodec.toHex(j, 4) + subPacket);
            }
            resPacket.setFirstPkg(packet);
            resPacket.setPkgNum(fristPkgNum);
            resPacket.setData(subPkg.toString());
            resPacket.setTotalData(packet + subPkg.toString());
            totalPackets += fristPkgNum;
            resPackets.add(resPacket);

        }
    }


    private boolean running = false;

    /**
     * The flags are set before start() so that the new thread's loops see them true.
     */
    private void startSending() {
        if (!running) {
            running = true;
            sendThread = new Thread(sendRunnable);
            resSending = true;
            layoutSending = true;
            sendThread.start();
        }
    }

    /**
     * Also called from refused() on the reply path. The packet lists are emptied, so a later
     * send() builds them again.
     */
    public void stop() {
        resSending = layoutSending = running = false;
        if (sendThread != null) {
            if (sendThread.isAlive()) {
                sendThread.interrupt();
            }
        }
        if (layoutPackets != null) {
            layoutPackets.clear();
        }
        if (resPackets != null) {
            resPackets.clear();
        }
    }

    public void send(ZwItem zwItem) {
        // Only sets weatherReady; sending goes on regardless of the result, and onError leaves the
        // flag as it is.
        WeatherUtil.getWeathers(null, new OnResultWeatherBeanListener() {
            @Override
            public void onCompleted(boolean modul) {
                weatherReady = modul;
            }

            @Override
            public void onError(Throwable e) {

            }
        });
        // While a send is running, a new ZwItem is dropped without any callback.
        if (running) {
            return;
        }
        totalPackets = 0;
        ackCount = 0;
        List<LayoutItem> layoutItemList = zwItem.getLayoutItemList();
        List<ResItem> resItemList = zwItem.getResItemList();

        buildResPackets(resItemList);
        buildLayoutPackets(layoutItemList);
        startSending();
    }

    // 客户端ui的进度，状态信息提示
    public void setResultCallback(IBiaoPanResultCallBack resultCallBack) {
        this.resultCallback = resultCallBack;
    }

    public void setSender(OnSendData sender) {
        this.sender = sender;
    }


    /**
     * 状态 01-04 是手环收下或稍候；其余是拒收此包：结束发送，并以该状态作为结果回报。
     */
    private boolean refused(String state) {
        // Example: state "05" parses to 5, stops sending and reports onResult(5); "00" is refused
        // as well.
        int code = HexCodec.parseHex(state);
        if (code >= 1 && code <= 4) {
            return false;
        }
        stop();
        if (resultCallback != null) {
            resultCallback.onResult(code);
        }
        return true;
    }

    public void onDataReceived(byte[] onlyData) {
        // F1开头的是排包回包，其余为资源包回包
        String value = HexCodec.bytesToHex(onlyData);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (!"F1".equals(value.substring(0, 2))) {
            String retPkg = value.substring(0, 4);
            String cs = value.substring(4, 8);
            String state = value.substring(8, 10);
            try {
                if (!weatherReady) {
                    throw new RuntimeException();
                }
                if ("FFFF".equals(retPkg) || retPkg.equals(HexCodec.toHex(currentPkgIndex, 4))) {
                    if (refused(state)) {
                        return;
                    }
                    if (expectedChecksum != null && expectedChecksum.equals(cs)) {
                        // States 01, 03 and 04 advance to the next packet. 02 leaves the sender
                        // waiting for another reply.
                        if ("01".equals(state)) {
                            //成功了，下一条
                            if (resSending) {
                                ackCount++;
                                resLock.lock();
                                resAck.signal();
                                resLock.unlock();
                            }
                        } else if ("02".equals(state)) {
                            // 不做处理
                        } else if ("03".equals(state)) {
                            if (resSending) {
                                ackCount++;
                                resLock.lock();
                                resAck.signal();
                                resLock.unlock();
                            }
                        } else if ("04".equals(state)) {
                            if (resSending) {
                                ackCount++;
                                resLock.lock();
                                resAck.signal();
                                resLock.unlock();
                            }
                        }
                    } else {
                        //收到包不正确，重发一次
                        if (resSending) {
                            retry = true;
                            ackCount++;
                            resLock.lock();
                            resAck.signal();
                            resLock.unlock();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String retPkg = value.substring(2, 4);
            String cs = value.substring(4, 8);
            String state = value.substring(8, 10);
            if (retPkg.equals(HexCodec.toHex(currentLayoutIndex, 2))) {
                if (refused(state)) {
                    return;
                }
                if (expectedLayoutChecksum != null
                        && expectedLayoutChecksum.equals(cs)) {
                    // Only state 01 advances. A matching checksum with 02, 03 or 04 leaves the
                    // sender waiting. A retry does not raise ackCount.
                    if ("01".equals(state)) {
                        if (layoutSending) {
                            layoutLock.lock();
                            layoutAck.signal();
                            layoutLock.unlock();
                            ackCount++;
                        }
                    }

                } else {
                    if (layoutSending) {
                        layoutRetry = true;
                        layoutLock.lock();
                        layoutAck.signal();
                        layoutLock.unlock();
                    }
                }
            }
        }

        // Reported after every reply. ackCount can pass totalPackets because end-packet acks and
        // resource resends also count, hence the clamp: 7 packets with one resend and one end ack
        // give 9/7, clamped to 1. With totalPackets 0, 0/0 is NaN and passes the clamp unchanged.
        float persent = (float) ackCount / totalPackets;
        if (persent > 1) {
            persent = 1;
        }
        if (resultCallback != null) {
            resultCallback.onPersent(persent);
        }

    }

}
