"""Stand-in handlers of play, coins, rewards and badges: the play page (tickets/coins), its activity
list, gacha draws and prizes, ticket buying, play history and reward activation; the coins page,
rewards and redeeming (plain, Rabbit and Chomchob with an OTP), coin history, coin amounts, admins
giving coins (also from the scanner), scanning event codes; the badge list and the latest badge.

Seed data: data/play.json. A user's coins and tickets are u['coins'] and u['tickets'] of data/users.json;
an admin gives from u['give_allowance'] until u['give_allowance_expire'].
"""
import datetime
import json
import random

import core
from api_library import user_by_id, display_name, files_url
from api_learn import activity_json, add_coin_history, stamp, web_url, api_page

A = core.API


def coins(u):
    return int(u.get('coins', 0))


def tickets(u):
    return int(u.get('tickets', 0))


def coin_history(u):
    return [h for h in core.DB.setdefault('coin_history', []) if h['user_id'] == str(u['user_id'])]


def coin_object(u):
    """CoinObject: the balance, the last coins received and all coins received."""
    got = [h for h in coin_history(u) if not h['point'].startswith('-')]
    last = got[-1] if got else None
    return {'current_coin': str(coins(u)), 'lastest_coin': last['point'] if last else '0',
            'lastest_coin_date': last['created_date'] if last else '', 'lastest_coin_datetime': last['created_datetime'] if last else '',
            'total_coin': str(sum(int(h['point']) for h in got)), 'total_coin_date': stamp()[0], 'total_coin_datetime': stamp()[1]}


# ---- play ----------------------------------------------------------------------------------------

def play_state(u):
    cfg = core.DB['play']
    return {'ticket_per_gotcha': cfg['ticket_per_gotcha'], 'current_coinss': coins(u), 'current_tickets': tickets(u),
            'list_tickets': [{k: str(v) for k, v in t.items()} for t in cfg['list_tickets']]}


def play_history_add(u, name, description, redeem_type, redeem_item, receive_type, receive_item, reward=None):
    d, dt = stamp()
    hs = core.DB['play_history']
    units = {'ticket': 'Ticket', 'coin': 'Coins', 'reward': '', 'none': ''}
    h = {'_id': str(core.next_id(hs, '_id')), 'user_id': str(u['user_id']), 'name': name, 'description': description,
         'redeem_type': redeem_type, 'redemm_item': str(redeem_item), 'redeem': ('%s %s' % (redeem_item, units[redeem_type])).strip(),
         'receive_type': receive_type, 'receive_item': str(receive_item),
         'receive': ('%s %s' % (receive_item, units.get(receive_type, ''))).strip(),
         'activated': 'false' if receive_type == 'reward' else 'true', 'reward_detail': (reward or {}).get('reward_detail', ''),
         'created_date': d, 'created_datetime': dt}
    hs.append(h)
    return h


def history_json(h, req):
    out = dict(h)
    out.pop('user_id', None)
    out['url'] = web_url('reward/%s' % h['_id'], req)
    return out


@core.route(A, '/api/play')
def play(req):
    return core.ok(play_state(core.need_user(req)))


@core.route(A, '/api/play/ListActivity')
def play_list_activity(req):
    u = core.need_user(req)
    acts = [a for a in core.DB['activities'] if a.get('course_id') == 'play' and core.match(a['activity_name'], req.arg('keyword'))]
    cut, paging = api_page(acts, req, 8)
    return core.ok(None, results=[activity_json(a, u['user_id'], req) for a in cut], **paging)


@core.route(A, '/api/play/RedeemTickets')
def redeem_tickets(req):
    u = core.need_user(req)
    t = next((t for t in core.DB['play']['list_tickets'] if str(t['ticket_id']) == req.arg('ticket_id')), None)
    if t is None:
        return core.fail('Unknown ticket package', 'not_found')
    if coins(u) < int(t['coins']):
        return core.fail('Not enough coins: %d needed, you have %d' % (int(t['coins']), coins(u)), 'not_enough_coins')
    u['coins'] = coins(u) - int(t['coins'])
    u['tickets'] = tickets(u) + int(t['ticket'])
    add_coin_history(u, -int(t['coins']), 'ticket', 'Tickets', 'Bought %s ticket(s)' % t['ticket'])
    play_history_add(u, 'Tickets', 'Bought with coins', 'coin', t['coins'], 'ticket', t['ticket'])
    return core.ok(play_state(u))


@core.route(A, '/api/play/ListGachaRewards')
def list_gacha_rewards(req):
    core.need_user(req)
    rs = core.DB['gacha_rewards']
    cut, paging = api_page(rs, req, 12)
    return core.ok(None, results=[{'reward_id': str(r['reward_id']), 'reward_name': r['reward_name'],
                                   'reward_image': files_url(r['reward_image']), 'reward_type': r['reward_type'],
                                   'reward_url': r.get('reward_url', ''), 'total_item': str(r['total_item'])} for r in cut],
                   **paging)


@core.route(A, '/api/play/Gacha')
def gacha(req):
    u = core.need_user(req)
    cost = int(core.DB['play']['ticket_per_gotcha'])
    if tickets(u) < cost:
        return core.fail('Not enough tickets: %d needed, you have %d' % (cost, tickets(u)), 'not_enough_ticket')
    prizes = [r for r in core.DB['gacha_rewards'] if int(r['total_item']) > 0]
    if not prizes:
        return core.fail('No prizes are left', 'no_prize')
    r = random.choice(prizes)
    u['tickets'] = tickets(u) - cost
    r['total_item'] = int(r['total_item']) - 1
    kind = r['reward_type']
    if kind == 'ticket':
        u['tickets'] = tickets(u) + int(r['amount'])
    elif kind == 'icon_my_coins2':
        u['coins'] = coins(u) + int(r['amount'])
        add_coin_history(u, int(r['amount']), 'gacha', 'Gacha', 'Won in the gacha')
    receive = {'ticket': 'ticket', 'icon_my_coins2': 'coin', 'reward': 'reward'}.get(kind, 'none')
    item = r['amount'] if kind in ('ticket', 'icon_my_coins2') else r['reward_name']
    h = play_history_add(u, r['reward_name'], r.get('reward_detail', 'Gacha prize'), 'ticket', cost, receive, item, r)
    return core.ok({'_id': h['_id'], 'name': r['reward_name'], 'description': h['description'],
                    'image_url': files_url(r['reward_image']), 'gacha_type': kind, 'gacha_item': str(item),
                    'redeem': h['redeem'], 'activated': h['activated'], 'created_date': h['created_date'],
                    'created_datetime': h['created_datetime']})


@core.route(A, '/api/play/ListHistory')
def play_list_history(req):
    u = core.need_user(req)
    f = req.arg('Filter') or 'all'
    hs = [h for h in reversed(core.DB['play_history']) if h['user_id'] == str(u['user_id'])
          and (f == 'all' or h['receive_type'] == f)]
    cut, paging = api_page(hs, req, 10)
    return core.ok(None, results=[history_json(h, req) for h in cut], **paging)


def barcode_of(kind, ident):
    return '%s%06d' % (kind, int(ident) * 7919 % 1000000)


@core.route(A, '/api/play/ActivateReward')
def activate_reward(req):
    u = core.need_user(req)
    h = next((h for h in core.DB['play_history'] if h['_id'] == req.arg('_id') and h['user_id'] == str(u['user_id'])), None)
    if h is None or h['receive_type'] != 'reward':
        return core.fail('Reward not found', 'not_found')
    if h['activated'] == 'true':
        return core.fail('This reward was already used', 'already_activated')
    h['activated'] = 'true'
    d, dt = stamp()
    out = {'_id': h['_id'], 'title': h['name'], 'barcode': barcode_of('G', h['_id']),
           'barcode_url': files_url('b_barcode.png'), 'activated': 'true', 'created_date': d, 'created_datetime': dt}
    h['reward_detail'] = json.dumps(out)  # the history's QR page reads the activated code from here
    return core.ok(out)


# ---- coins and rewards ------------------------------------------------------------------------------

def reward(rid):
    return next((r for r in core.DB['rewards'] if str(r['_id']) == str(rid)), None)


def reward_json(r, req):
    out = {k: str(v) for k, v in r.items() if k != 'stock'}
    out['image'] = files_url(r['image'])
    out['url'] = web_url('reward-info/%s' % r['_id'], req)
    return out


def admin_give(u):
    exp = u.get('give_allowance_expire') or ''
    return {'can_give_coins': bool(u.get('admin')) and allowance_open(u), 'current_coins': str(int(u.get('give_allowance', 0))),
            'expired_date': exp, 'expired_datetime': exp + 'T23:59:59.000' if exp else ''}


def allowance_open(u):
    try:
        return datetime.date.fromisoformat(u.get('give_allowance_expire') or '') >= datetime.date.today()
    except ValueError:
        return False


@core.route(A, '/api/coins')
def coins_page(req):
    u = core.need_user(req)
    top = sorted(core.DB['rewards'], key=lambda r: int(r['use_coins']))[:3]
    return core.ok({'user_detail': {'my_coins': str(coins(u)), 'history': str(len(coin_history(u)))},
                    'coins': coin_object(u), 'top3_rewards': [reward_json(r, req) for r in top],
                    'admin_give_coins': admin_give(u)})


@core.route(A, '/api/coins/ListRewards')
def list_rewards(req):
    core.need_user(req)
    t = req.arg('type')
    rs = [r for r in core.DB['rewards'] if not t or t == 'reward' or r['item_type'] == t]
    rs = [r for r in rs if core.match(r['name'], req.arg('keyword'))]
    cut, paging = api_page(rs, req, 10)
    return core.ok(None, results=[reward_json(r, req) for r in cut], **paging)


def spend(u, amount, r, action='reward'):
    """Deducts coins for a reward; raises the server's refusal past the balance or the stock."""
    if amount <= 0:
        raise core.Reply(core.fail('Please enter the coins to use', 'invalid_coins'))
    if coins(u) < amount:
        raise core.Reply(core.fail('Not enough coins: %d needed, you have %d' % (amount, coins(u)), 'not_enough_coins'))
    if int(r.get('stock', 1)) <= 0:
        raise core.Reply(core.fail('This reward is out of stock', 'out_of_stock'))
    u['coins'] = coins(u) - amount
    r['stock'] = int(r.get('stock', 1)) - 1
    add_coin_history(u, -amount, action, r['name'], 'Redeemed a reward')


@core.route(A, '/api/coins/RedeemRewards')
def redeem_rewards(req):
    u = core.need_user(req)
    r = reward(req.arg('reward_id'))
    if r is None:
        return core.fail('Reward not found', 'not_found')
    spend(u, int(r['use_coins']), r)
    d, dt = stamp()
    n = len(core.DB.setdefault('redeemed', [])) + 1
    core.DB['redeemed'].append({'user_id': str(u['user_id']), 'reward_id': r['_id'], 'created_datetime': dt})
    out = {'_id': str(n), 'title': r['name'], 'barcode': barcode_of('R', n), 'barcode_url': files_url('b_barcode.png'),
           'activated': 'true', 'created_date': d, 'created_datetime': dt, 'my_coins': str(coins(u))}
    coin_history(u)[-1]['reward_detail'] = json.dumps(out)  # the coin history's QR page reads the code from here
    return core.ok(out)


@core.route(A, '/api/coins/RedeemRabbit')
def redeem_rabbit(req):
    u = core.need_user(req)
    r = reward(req.arg('reward_id'))
    if r is None:
        return core.fail('Reward not found', 'not_found')
    if '@' not in req.arg('email'):
        return core.fail('Please enter a valid e-mail', 'invalid_email')
    spend(u, req.int_arg('coins', 0), r)
    return core.ok({'reward_id': r['_id'], 'email': req.arg('email'), 'coins': str(req.int_arg('coins', 0)),
                    'my_coins': str(coins(u))})


def send_otp(tx):
    tx['otp'] = '%06d' % random.randint(0, 999999)
    print('OTP %s %s' % (tx['tel'], tx['otp']), flush=True)


@core.route(A, '/api/Chomchob/RequestOTP')
def chomchob_request_otp(req):
    u = core.need_user(req)
    amount = req.int_arg('coins', 0)
    if not req.arg('tel').strip():
        return core.fail('Please enter a phone number', 'invalid_tel')
    if amount <= 0 or coins(u) < amount:
        return core.fail('Not enough coins: %d needed, you have %d' % (amount, coins(u)), 'not_enough_coins')
    txs = core.STATE.setdefault('chomchob', {})
    tx = {'transaction_id': 'CC%06d' % (len(txs) + 1), 'user_id': str(u['user_id']), 'tel': req.arg('tel').strip(),
          'coins': amount, 'done': False}
    txs[tx['transaction_id']] = tx
    send_otp(tx)
    return core.ok({'transaction_id': tx['transaction_id'], 'tel': tx['tel'], 'coins': str(amount)})


def chomchob_tx(req, u):
    tx = core.STATE.setdefault('chomchob', {}).get(req.arg('transaction_id'))
    if tx is None or tx['user_id'] != str(u['user_id']) or tx['done']:
        raise core.Reply(core.fail('Unknown transaction', 'invalid_transaction'))
    return tx


@core.route(A, '/api/Chomchob/ResendOTP')
def chomchob_resend(req):
    tx = chomchob_tx(req, core.need_user(req))
    send_otp(tx)
    return core.ok({'transaction_id': tx['transaction_id'], 'tel': tx['tel']})


@core.route(A, '/api/Chomchob/Redeem')
def chomchob_redeem(req):
    u = core.need_user(req)
    tx = chomchob_tx(req, u)
    r = reward(req.arg('reward_id'))
    if r is None:
        return core.fail('Reward not found', 'not_found')
    if req.arg('otp').strip() != tx['otp']:
        return core.fail('The OTP is wrong', 'invalid_otp')
    spend(u, tx['coins'], r)
    tx['done'] = True
    return core.ok({'transaction_id': tx['transaction_id'], 'coins': str(tx['coins']), 'my_coins': str(coins(u))})


@core.route(A, '/api/coins/ListHistory')
def coins_list_history(req):
    u = core.need_user(req)
    hs = list(reversed(coin_history(u)))
    cut, paging = api_page(hs, req, 10)
    return core.ok(None, results=[{k: str(v) for k, v in h.items() if k != 'user_id'} for h in cut], **paging)


@core.route(A, '/api/coins/ListCoinsRange')
def list_coins_range(req):
    core.need_user(req)
    return core.ok(None, results=[{'coins': str(c)} for c in core.DB['play']['coins_range']])


@core.route(A, '/api/coins/GiveCoins')
def give_coins(req):
    u = core.need_user(req)
    if not u.get('admin'):
        return core.fail('You may not give coins', 'not_admin')
    if not allowance_open(u):
        return core.fail('Your coins to give expired on %s' % (u.get('give_allowance_expire') or '-'), 'allowance_expired')
    amount = req.int_arg('coins', 0)
    to = user_by_id(req.arg('user_id'))
    if to is None:
        return core.fail('User not found', 'not_found')
    if to is u:
        return core.fail('You cannot give coins to yourself', 'self')
    if amount <= 0:
        return core.fail('Please choose the coins to give', 'invalid_coins')
    if int(u.get('give_allowance', 0)) < amount:
        return core.fail('Not enough coins to give: you have %d' % int(u.get('give_allowance', 0)), 'not_enough_allowance')
    u['give_allowance'] = int(u.get('give_allowance', 0)) - amount
    to['coins'] = coins(to) + amount
    add_coin_history(to, amount, 'givecoins', 'Coins from %s' % display_name(u), 'Given by an admin', req.arg('note'))
    return core.ok({'Point': amount, 'user_id': str(to['user_id']), 'current_coins': str(u['give_allowance'])}, Point=amount)


core.route(A, '/api/scanner/GiveCoins')(give_coins)


@core.route(A, '/api/scanner/EmployeeScan')
def employee_scan(req):
    u = core.need_user(req)
    ev = next((e for e in core.DB['scan_events'] if str(e['event_id']) == req.arg('event_id')), None)
    if ev is None:
        return core.fail('Unknown event code', 'not_found')
    uid = str(u['user_id'])
    if uid in ev['scanned']:
        return core.fail('You already got the coins of this event', 'already_scanned')
    ev['scanned'].append(uid)
    u['coins'] = coins(u) + int(ev['point'])
    add_coin_history(u, int(ev['point']), 'scan', ev['name'], 'Coins of an event')
    return core.ok({'my_coins': coin_object(u), 'message': ev['message'] % int(ev['point']), 'point': str(ev['point'])})


# ---- badges --------------------------------------------------------------------------------------

def badge_active(b, u):
    uid = str(u['user_id'])
    rule = b.get('rule', '')
    if rule == 'activity':
        return any(d['user_id'] == uid for d in core.DB.get('activity_done', []))
    if rule == 'coins':
        return coins(u) >= int(b.get('min_coins', 100))
    if rule == 'gacha':
        return any(h['user_id'] == uid and h['redeem_type'] == 'ticket' for h in core.DB['play_history'])
    return uid in b.get('owners', [])


def badge_json(b, u):
    return {'badge_id': str(b['badge_id']), 'title': b['title'], 'description': b['description'],
            'image_url': files_url(b['image_url']), 'active': 'true' if badge_active(b, u) else 'false',
            'create_date': b['create_date'], 'create_datetime': b['create_datetime']}


@core.route(A, '/api/badge/List')
def badge_list(req):
    u = core.need_user(req)
    bs = [b for b in core.DB['badges'] if core.match(b['title'], req.arg('keyword'))]
    cut, paging = api_page(bs, req, 50)
    return core.ok(None, results=[badge_json(b, u) for b in cut], **paging)


@core.route(A, '/api/badge/Lastest')
def badge_latest(req):
    u = core.need_user(req)
    active = [b for b in core.DB['badges'] if badge_active(b, u)]
    if not active:
        return core.fail('No badge yet', 'no_badge')
    return core.ok(badge_json(active[-1], u))
