package stubs.server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.sun.net.httpserver.HttpServer;
import com.zalraRel.proto.CommonRequest;
import com.zalraRel.proto.CommonResponse;
import com.zalraRel.proto.FileUploadInfo;
import com.zalraRel.proto.LoginRequest;
import com.zalraRel.proto.Packet;
import com.zalraRel.proto.RegisterRequest;
import com.zalraRel.proto.SessionInfo;
import com.zalraRel.proto.SmsCodeReqType;
import com.zalraRel.proto.SmsCodeRequest;
import com.zalraRel.proto.UpdateUserRequest;
import com.zalraRel.proto.UserProfile;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the sign-in service (userAccount.php and uploadImage.php), in memory. Each request
 * is a Packet whose body is a CommonRequest; the reply is a Packet whose body is a CommonRequest
 * with the result, type (the command + 1) and, for a session, the response. The SMS code that it
 * "sends" is kept in {@link #smsCodes} for the phone, where a test reads it.
 */
public class AccountServer {
    /** The last code sent to each phone. */
    public static final Map<String, String> smsCodes = new HashMap<String, String>();
    /** Nicknames containing one of these are refused. */
    static final String[] SENSITIVE = { "管理员", "客服" };

    static class User {
        String name, password, phone = "", nickname = "", salt, token;
        long uin;
        byte[] headImage;
    }

    static final Map<String, User> users = new HashMap<String, User>();
    static final Map<String, User> sessions = new HashMap<String, User>();
    private static final Random random = new Random();
    private static long nextUin = 100001;

    /** Forgets every account, session and code. */
    public static synchronized void reset() {
        users.clear();
        sessions.clear();
        smsCodes.clear();
    }

    static void register(HttpServer server) {
        server.createContext("/user/api/userAccount.php", new StubServer.Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                return respond(Packet.parseFrom(body), null);
            }
        });
        server.createContext("/user/api/uploadImage.php", new StubServer.Endpoint() {
            @Override
            byte[] answer(byte[] body) throws IOException {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
                byte[] packet = new byte[in.readInt()];
                in.readFully(packet);
                byte[] image = new byte[in.available()];
                in.readFully(image);
                return respond(Packet.parseFrom(packet), image);
            }
        });
    }

    static synchronized byte[] respond(Packet packet, byte[] image) throws InvalidProtocolBufferException {
        CommonRequest request = CommonRequest.parseFrom(packet.getBody());
        CommonRequest.Builder reply = CommonRequest.newBuilder().setVersion(1).setCommandId(request.getCommandId())
                .setType(request.getCommandId() + 1);
        reply.setResult(answer(request, sessions.get(packet.getHead().getLoginKey()), image, reply));
        return Packet.newBuilder().setVersion(1).setHead(packet.getHead()).setBody(reply.build().toByteString())
                .build().toByteArray();
    }

    /** The result code of one command; 0 is success. */
    private static int answer(CommonRequest request, User session, byte[] image, CommonRequest.Builder reply) {
        switch (request.getCommandId()) {
            case 1: {
                RegisterRequest register = request.getRegisterRequest();
                if (users.containsKey(register.getUserName())) {
                    return 1001;
                }
                if (register.getPhone().length() > 0 && byPhone(register.getPhone()) != null) {
                    return 1003;
                }
                User user = new User();
                user.name = register.getUserName();
                user.password = register.getPassword();
                user.phone = register.getPhone();
                user.uin = nextUin++;
                user.salt = Long.toHexString(random.nextLong());
                user.token = Long.toHexString(random.nextLong());
                users.put(user.name, user);
                reply.setResponse(session(user));
                return 0;
            }
            case 3: {
                SmsCodeRequest sms = request.getSmsCodeRequest();
                boolean known = byPhone(sms.getPhone()) != null;
                if (known && sms.getReqType() != SmsCodeReqType.XXSMSCodeReqType_Pwd) {
                    return 1003;
                }
                if (!known && sms.getReqType() == SmsCodeReqType.XXSMSCodeReqType_Pwd) {
                    return 1028;
                }
                smsCodes.put(sms.getPhone(), String.format("%06d", random.nextInt(1000000)));
                return 0;
            }
            case 5: {
                SmsCodeRequest sms = request.getSmsCodeRequest();
                if (!sms.getCode().equals(smsCodes.get(sms.getPhone()))) {
                    return 1002;
                }
                if (sms.getReqType() == SmsCodeReqType.XXSMSCodeReqType_Bind) {
                    if (session == null) {
                        return 1004;
                    }
                    session.phone = sms.getPhone();
                }
                return 0;
            }
            case 7: {
                if (session == null) {
                    return 1004;
                }
                String nickname = request.getQueryUserRequest().getUin();
                for (String word : SENSITIVE) {
                    if (nickname.contains(word)) {
                        return 1999;
                    }
                }
                session.nickname = nickname;
                return 0;
            }
            case 9: {
                UpdateUserRequest update = request.getUpdateUserRequest();
                if (update.getSignature().length() > 0) { // a forgotten password, reset by SMS code
                    User user = byPhone(update.getNickname());
                    if (user == null) {
                        return 1028;
                    }
                    if (!update.getSignature().equals(smsCodes.get(update.getNickname()))) {
                        return 1002;
                    }
                    user.password = update.getFileName();
                    return 0;
                }
                if (session == null) {
                    return 1004;
                }
                if (!session.password.equals(update.getUserName())) {
                    return 1026;
                }
                session.password = update.getFileName();
                return 0;
            }
            case 11: {
                if (session == null) {
                    return 1004;
                }
                FileUploadInfo file = request.getUploadImageRequest().getFileInfo();
                if (image == null || image.length != file.getFileSize() || !md5(image).equals(file.getFileHash())) {
                    return 1;
                }
                session.headImage = Arrays.copyOf(image, image.length);
                return 0;
            }
            case 13:
                if (session == null) {
                    return 1004;
                }
                reply.setResponse(CommonResponse.newBuilder().setUser(profile(session)));
                return 0;
            case 15: {
                LoginRequest login = request.getLoginRequest();
                User user = users.get(login.getUserName());
                if (user == null || !(user.password.equals(login.getPassword())
                        || md5((user.salt + user.password).getBytes(StandardCharsets.UTF_8)).equals(login.getEncryptedPassword()))) {
                    return 1026;
                }
                reply.setResponse(session(user));
                return 0;
            }
            default:
                return 1;
        }
    }

    private static User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** A new session of the user. */
    private static CommonResponse session(User user) {
        String id = Long.toHexString(random.nextLong());
        sessions.put(id, user);
        return CommonResponse.newBuilder().setSessionInfo(SessionInfo.newBuilder().setSessionId(id).setUin(user.uin)
                .setExternId(user.name).setPasswordSalt(user.salt)).setUser(profile(user)).build();
    }

    private static UserProfile profile(User user) {
        return UserProfile.newBuilder().setUserName(user.name).setNickname(user.nickname).setPhone(user.phone)
                .setUserId(String.valueOf(user.uin)).setToken(user.token).build();
    }

    static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
