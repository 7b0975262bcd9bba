/*
 * Stand-in for the payment terminal's two system services, which only the terminal has: the POS
 * API service (intent action com.pos.aidl.remote.service, package com.ftpos.apiservice) and the
 * system API service (action com.ft.possystemapi.server.PosSysapiService, package
 * com.ft.possystemapi.server). posService() and sysapiService() are their binders; each hands out
 * a binder for every sub-service, which reads exactly what the app's proxies write and answers as
 * a plain device would, from its input. The fields below are the device's state, for a host to
 * set up (cards, paper, tamper) and to look at.
 */
package terminal;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Terminal {

    public static final String CERTS = "/mnt/vendor/persist/customer_certs/";

    public final PrinterUnit printer = new PrinterUnit();
    public final KeyManagerUnit keyManager = new KeyManagerUnit();

    public volatile Card contactCard;
    public volatile Card fieldCard;
    public final Card[] sams = new Card[3];
    public int leds;
    public final List<int[]> beeps = Collections.synchronizedList(new ArrayList<>());
    public String firmware = "FW-2.1.7";
    public String customerSn = " ";
    public volatile boolean tampered;
    public final Set<Integer> capabilities = new HashSet<>(Arrays.asList(0, 1, 4, 5, 6));
    public IBinder client;

    private LocalDateTime clock = LocalDateTime.now();
    private long clockSetAt = System.nanoTime();
    public String rebootTime = "";
    public final Map<String, Integer> settings = new HashMap<>();
    public String launcher;
    public final Map<String, byte[]> files = new HashMap<>();
    public final Set<String> installed = new HashSet<>();
    public final List<String> systemUpdates = new ArrayList<>();
    public String adbKey;

    private int tone;
    private boolean iccPowered;
    private boolean fieldActive;

    public LocalDateTime now() {
        return clock.plus(Duration.ofNanos(System.nanoTime() - clockSetAt));
    }

    /**
     * The terminal's broadcast for a card swiped through the magnetic-stripe reader: STX, a byte
     * of 0, the three track lengths, then the tracks.
     */
    public static void swipe(Context context, String track1, String track2, String track3) {
        byte[][] tracks = {track1.getBytes(), track2.getBytes(), track3.getBytes()};
        byte[] info = new byte[5 + tracks[0].length + tracks[1].length + tracks[2].length];
        info[0] = 0x02;
        int at = 5;
        for (int i = 0; i < 3; i++) {
            info[2 + i] = (byte) tracks[i].length;
            System.arraycopy(tracks[i], 0, info, at, tracks[i].length);
            at += tracks[i].length;
        }
        context.sendBroadcast(new Intent("com.fpos.cardinfo.callback").putExtra("cardInfo", info));
    }

    /**
     * Hands out the binder that follows the call's code in codesAndBinders.
     */
    private static boolean handOut(int code, Parcel out, Object... codesAndBinders) {
        for (int i = 0; i < codesAndBinders.length; i += 2) {
            if ((Integer) codesAndBinders[i] == code) {
                out.writeStrongBinder((IBinder) codesAndBinders[i + 1]);
                return true;
            }
        }
        return false;
    }

    /**
     * The POS API service; call 19 registers the client's token.
     */
    public IBinder posService() {
        return new Service("com.ftpos.apiservice.aidl.IServiceManager") {
            @Override
            boolean call(int code, Parcel in, Parcel out) {
                if (code != 19) {
                    return handOut(code, out, 2, buzzer, 3, crypto, 4, deviceInfo, 5, icReader, 6, keyManager,
                            7, led, 9, nfcReader, 10, printer, 11, psamReader, 16, insider, 17, rtc);
                }
                if (in.readInt() != 0) {
                    Bundle.CREATOR.createFromParcel(in);
                }
                client = in.readStrongBinder();
                return true;
            }
        };
    }

    public IBinder sysapiService() {
        Binder log = plain("com.ft.possystemapi.server.log.ILogManager");
        Binder modem = plain("com.ft.possystemapi.server.modem.IModemToolManager");
        return new Service("com.ft.possystemapi.server.IServiceManager") {
            @Override
            boolean call(int code, Parcel in, Parcel out) {
                return handOut(code, out, 2, deviceManager, 3, applicationManager, 4, systemManager, 5, log, 8, modem);
            }
        };
    }

    private static Binder plain(String descriptor) {
        Binder binder = new Binder();
        binder.attachInterface(null, descriptor);
        return binder;
    }

    private final Service buzzer = new Service("com.ftpos.apiservice.aidl.buzzer.IBuzzer") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            if (code == 1) {
                int level = in.readInt();
                boolean valid = level > 0 && level <= 20000;
                if (valid) {
                    tone = level;
                }
                out.writeInt(valid ? 0 : 1);
            } else if (code == 2) {
                in.readInt();
                beeps.add(new int[] {tone, in.readInt()});
                out.writeInt(0);
            } else {
                return false;
            }
            return true;
        }
    };

    private final Service led = new Service("com.ftpos.apiservice.aidl.led.ILED") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            if (code != 2) {
                return false;
            }
            int bits = in.readInt();
            boolean valid = (bits & ~0xF) == 0;
            if (valid) {
                leds = bits;
            }
            out.writeInt(valid ? 0 : 1);
            return true;
        }
    };

    private final Service crypto = new Service("com.ftpos.apiservice.aidl.crypto.ICrypto") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            if (code != 6) {
                return false;
            }
            int size = in.readInt();
            boolean valid = size >= 0 && size <= 1024;
            byte[] random = valid ? new byte[size] : null;
            if (valid) {
                new SecureRandom().nextBytes(random);
            }
            out.writeInt(valid ? 0 : 1);
            Service.writeBlock(out, random);
            return true;
        }
    };

    private final Service rtc = new Service("com.ftpos.apiservice.aidl.rtc.IRTC") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            if (code != 1) {
                return false;
            }
            int length = in.readInt();
            boolean fits = length >= 14;
            out.writeInt(fits ? 0 : 1);
            writeBytes(out, fits ? now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")).getBytes() : null, length);
            return true;
        }
    };

    private final Service deviceInfo = new Service("com.ftpos.apiservice.aidl.device.IDevice") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            switch (code) {
                case 13:
                    out.writeString(firmware);
                    return true;
                case 18:
                    out.writeString(customerSn);
                    return true;
                case 19:
                    customerSn = in.readString();
                    out.writeInt(0);
                    return true;
                case 24: {
                    int flags = in.readInt();
                    int count = in.readInt();
                    int status = in.readInt();
                    out.writeInt(0);
                    writeBytes(out, new byte[] {0, (byte) (tampered ? 1 : 0)}, flags);
                    writeInts(out, new int[] {2}, count);
                    writeBytes(out, new byte[6], status);
                    return true;
                }
                default:
                    return false;
            }
        }
    };

    private final Service insider = new Service("com.ftpos.apiservice.aidl.systeminsider.ISystemInsider") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            if (code != 20) {
                return false;
            }
            writeBoolean(out, capabilities.contains(in.readInt()));
            return true;
        }
    };

    /**
     * Answers an exchange with the card's reply, or with 1 and no data when no card can answer.
     */
    private static void exchange(Parcel out, byte[] reply, int bufferLength, int lengthLength) {
        out.writeInt(reply == null ? 1 : 0);
        Service.writeBytes(out, reply, bufferLength);
        Service.writeInts(out, new int[] {reply == null ? 0 : reply.length}, lengthLength);
    }

    private final Service icReader = new Service("com.ftpos.apiservice.aidl.icreader.IIcReader") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            Card card = contactCard;
            switch (code) {
                case 2:
                    iccPowered = false;
                    out.writeInt(0);
                    return true;
                case 3:
                    iccPowered = card != null;
                    out.writeInt(card == null ? 1 : 0);
                    writeBlock(out, card == null ? null : card.atr);
                    return true;
                case 4:
                    out.writeInt(0);
                    out.writeInt(1);
                    out.writeInt(card == null ? 0 : 1);
                    return true;
                case 7: {
                    byte[] apdu = in.createByteArray();
                    apdu = Arrays.copyOf(apdu, Math.min(apdu.length, in.readInt()));
                    exchange(out, iccPowered && card != null ? card.process(apdu) : null, in.readInt(), in.readInt());
                    return true;
                }
                case 8:
                    in.readInt();
                    out.writeInt(card == null ? 1 : 0);
                    writeBlock(out, null);
                    return true;
                default:
                    return false;
            }
        }
    };

    private final Service psamReader = new Service("com.ftpos.apiservice.aidl.psamreader.IPsamReader") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            if (code != 4) {
                return false;
            }
            int slot = in.readInt();
            boolean valid = slot == 1 || slot == 2;
            out.writeInt(valid ? 0 : 1);
            out.writeInt(1);
            out.writeInt(valid && sams[slot] != null ? 1 : 0);
            return true;
        }
    };

    /**
     * The contactless card information: type, UID length, ATQA at 4, SAK at 8, ATS from 11.
     */
    private static byte[] cardInfo(Card card) {
        byte[] info = new byte[11 + card.atr.length];
        info[0] = (byte) card.type;
        info[1] = (byte) card.uid.length;
        System.arraycopy(card.atqa, 0, info, 4, 2);
        info[8] = (byte) card.sak;
        System.arraycopy(card.atr, 0, info, 11, card.atr.length);
        return info;
    }

    private final Service nfcReader = new Service("com.ftpos.apiservice.aidl.nfcreader.INfcReader") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            Card card = fieldCard;
            switch (code) {
                case 3:
                    fieldActive = false;
                    out.writeInt(0);
                    return true;
                case 8: {
                    byte[] apdu = in.createByteArray();
                    apdu = Arrays.copyOf(apdu, Math.min(apdu.length, in.readInt()));
                    byte[] reply = null;
                    if (fieldActive && card != null) {
                        boolean getUid = apdu.length == 5 && (apdu[0] & 0xFF) == 0xFF && (apdu[1] & 0xFF) == 0xCA;
                        reply = getUid ? Card.sw(card.uid, 0x9000) : card.type == Card.TYPE_ISO_DEP ? card.process(apdu) : null;
                    }
                    exchange(out, reply, in.readInt(), in.readInt());
                    return true;
                }
                case 11: {
                    in.readInt();
                    byte[] frame = in.createByteArray();
                    frame = Arrays.copyOf(frame, Math.min(frame.length, in.readInt()));
                    exchange(out, fieldActive && card != null && frame.length > 0 ? card.frame(frame) : null, in.readInt(), in.readInt());
                    return true;
                }
                case 13: {
                    int command = in.readInt();
                    int bufferLength = in.readInt();
                    int[] length = in.createIntArray();
                    boolean open = command == 5 && card != null;
                    fieldActive = open;
                    out.writeInt(open ? 0 : 3);
                    writeBytes(out, open ? cardInfo(card) : null, bufferLength);
                    writeInts(out, new int[] {open ? cardInfo(card).length : 0}, length.length);
                    return true;
                }
                default:
                    return false;
            }
        }
    };

    private final Service deviceManager = new Service("com.ft.possystemapi.server.device.IDeviceManager") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            switch (code) {
                case 1: {
                    int feature = in.readInt();
                    writeBoolean(out, feature == 0 ? contactCard != null : feature == 1 && sams[2] != null);
                    return true;
                }
                case 2:
                    in.readInt();
                    settings.put(in.readString(), in.readInt());
                    return true;
                case 3: {
                    String packageName = in.readString();
                    String activity = in.readString();
                    launcher = packageName + "/" + activity;
                    writeBoolean(out, true);
                    return true;
                }
                default:
                    return false;
            }
        }
    };

    private static byte[] read(String path) {
        try {
            return Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            throw new IllegalArgumentException("cannot read " + path, e);
        }
    }

    private interface Writer {
        void write(Parcel parcel);
    }

    /**
     * Calls the app's callback binder (code 1) with the arguments that write puts in.
     */
    private static void callBack(IBinder callback, String descriptor, Writer arguments) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            arguments.write(data);
            callback.transact(1, data, reply, 0);
            reply.readException();
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Installs the APK and reports 1 with the package named in its manifest; -3 when the file is
     * missing, -2 when it is not an archive with a manifest that names its package.
     */
    private void install(String path, IBinder callback) {
        int result = new File(path).isFile() ? -2 : -3;
        String packageName = null;
        if (result == -2) {
            try (ZipFile apk = new ZipFile(path)) {
                ZipEntry manifest = apk.getEntry("AndroidManifest.xml");
                Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(
                        manifest == null ? "" : new String(apk.getInputStream(manifest).readAllBytes()));
                if (m.find()) {
                    packageName = m.group(1);
                    installed.add(packageName);
                    result = 1;
                }
            } catch (IOException e) {
                // not an archive
            }
        }
        int code = result;
        String name = packageName;
        callBack(callback, "com.ft.possystemapi.server.application.IInstallCallback", p -> {
            p.writeInt(code);
            p.writeString(name);
        });
    }

    private final Service applicationManager = new Service("com.ft.possystemapi.server.application.IApplicationManager") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            String argument = in.readString();
            IBinder callback = in.readStrongBinder();
            if (code == 28) {
                install(argument, callback);
            } else if (code == 32) {
                int result = installed.remove(argument) ? 1 : -1;
                callBack(callback, "com.ft.possystemapi.server.application.IUnInstallCallback", p -> {
                    p.writeString(argument);
                    p.writeInt(result);
                });
            } else {
                return false;
            }
            return true;
        }
    };

    private final Service systemManager = new Service("com.ft.possystemapi.server.system.ISystemManager") {
        @Override
        boolean call(int code, Parcel in, Parcel out) {
            switch (code) {
                case 1: {
                    String path = in.readString();
                    byte[] content = new File(path).isFile() ? read(path) : new byte[0];
                    boolean zip = content.length > 4 && content[0] == 'P' && content[1] == 'K';
                    if (zip) {
                        systemUpdates.add(path);
                    }
                    writeBoolean(out, zip);
                    return true;
                }
                case 63:
                    clock = LocalDateTime.of(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                    clockSetAt = System.nanoTime();
                    return true;
                case 67:
                    files.put(CERTS + "alvonia_factory.x509.crt", read(in.readString()));
                    return true;
                case 68:
                    files.put(CERTS + "alvonia_enhanced.x509.crt", read(in.readString()));
                    return true;
                case 69:
                    files.put(CERTS + "alvonia_customer.x509.crt", read(in.readString()));
                    return true;
                case 70:
                    out.writeByteArray(files.get(in.readString()));
                    return true;
                case 87:
                    writeBoolean(out, files.containsKey(in.readString()));
                    return true;
                case 88:
                    rebootTime = String.format("%02d:%02d", in.readInt(), in.readInt());
                    return true;
                case 89:
                    out.writeString(rebootTime.isEmpty() ? "" : rebootTime + ",true,true,true,true,true,true,true");
                    return true;
                case 92: {
                    File key = new File(in.readString());
                    boolean valid = key.isFile() && key.length() > 0;
                    if (valid) {
                        adbKey = new String(read(key.getPath())).trim();
                    }
                    out.writeInt(valid ? 0 : 1);
                    return true;
                }
                default:
                    return false;
            }
        }
    };
}
